/*
 * Applies a choice from one of PoetryFragment's four dropdowns. The type given at construction
 * decides which item list, field, dropdown and "other" layout a click works on. The clicked
 * position indexes into that item list. The chosen title is written straight into the fragment's
 * public fields, the free-text layout is shown or hidden, and an analytics event named after the
 * selection is logged. PoetryFragment.onCreateView creates one instance for each dropdown, with
 * types 0 to 3.
 */
package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import models.OptionItem;
import utils.EditTextUtils;

/**
 * Click handler for the poetry form's structure/syllables/tone/language dropdowns,
 * dispatching on a type index.
 */
public final class PoetryDropdownClickListener implements AdapterView.OnItemClickListener {

    /**
     * 0 is structure, 1 is syllables and 2 is tone; every other value falls to the language
     * branch.
     */
    public final int type;
    public final PoetryFragment fragment;

    public PoetryDropdownClickListener(PoetryFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the fragment's item list directly, so the adapter's order must
        // match that list; for example, position 2 on the tone dropdown takes
        // toneItems.get(2).title.
        switch (type) {
            case 0:
                fragment.structure = ((OptionItem) fragment.structureItems.get(position)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""), fragment.structure, fragment.acSelectStructure, false);
                // A title equal to "other" in any case empties the field and shows the free-text
                // layout, so onClick reads the typed text instead; any other title hides the
                // layout and keeps the chosen title.
                if (fragment.structure.toLowerCase().equals("other")) {
                    fragment.structure = "";
                    fragment.tilOtherStructure.setVisibility(View.VISIBLE);
                } else {
                    fragment.tilOtherStructure.setVisibility(View.GONE);
                }
                // The event is logged after the field is updated, so an "Other" pick builds the
                // event name from the emptied value.
                AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.structure, new StringBuilder("event_app_select_structure_")));
                break;
            case 1:
                fragment.syllables = ((OptionItem) fragment.syllablesItems.get(position)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""), fragment.syllables, fragment.acSelectSyllables, false);
                if (fragment.syllables.toLowerCase().equals("other")) {
                    fragment.syllables = "";
                    fragment.tilOtherSyllables.setVisibility(View.VISIBLE);
                } else {
                    fragment.tilOtherSyllables.setVisibility(View.GONE);
                }
                AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.syllables, new StringBuilder("event_app_select_syllables_")));
                break;
            case 2:
                fragment.tone = ((OptionItem) fragment.toneItems.get(position)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""), fragment.tone, fragment.acSelectTone, false);
                if (fragment.tone.toLowerCase().equals("other")) {
                    fragment.tone = "";
                    fragment.tilOtherTone.setVisibility(View.VISIBLE);
                } else {
                    fragment.tilOtherTone.setVisibility(View.GONE);
                }
                AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.tone, new StringBuilder("event_app_select_tone_")));
                break;
            // Reached for type 3 and for any type that is not 0, 1 or 2.
            default:
                fragment.language = ((OptionItem) fragment.languageItems.get(position)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""), fragment.language, fragment.acSelectLanguage, false);
                if (fragment.language.toLowerCase().equals("other")) {
                    fragment.language = "";
                    fragment.tilOtherLanguage.setVisibility(View.VISIBLE);
                } else {
                    fragment.tilOtherLanguage.setVisibility(View.GONE);
                }
                AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.language, new StringBuilder("event_app_select_language_")));
                break;
        }
    }
}
