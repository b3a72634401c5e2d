/*
 * Handles a pick in one of AiScriptFragment's three dropdowns. It writes the chosen title into the
 * fragment's public selection field, shows it in the dropdown, toggles the matching free-text
 * field and logs an analytics event. The mode given at construction picks the list: 0 is type, 1
 * is genre, and 2 or any other value is language. The fragment's onClick later reads the fields
 * this listener writes. The position is used as an index into the fragment's current item list for
 * that dropdown.
 */
package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import models.OptionItem;
import utils.EditTextUtils;

public final class ScriptItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final AiScriptFragment fragment;

    public ScriptItemClickListener(AiScriptFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {

            case 0:
                fragment.selectedType = ((OptionItem) fragment.typeItems.get(position)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""), fragment.selectedType, fragment.acSelectType, false);
                // A title equal to "other" in any letter case empties the selection and shows the
                // free-text field, whose text the fragment reads on submit.
                if (fragment.selectedType.toLowerCase().equals("other")) {
                    fragment.selectedType = "";
                    fragment.tilOtherType.setVisibility(View.VISIBLE);
                } else {
                    fragment.tilOtherType.setVisibility(View.GONE);
                }
                // The event name is built from the prefix and the selection as it stands after the
                // step above, so choosing "Other" logs it with an empty value.
                AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.selectedType, new StringBuilder("event_app_select_type_")));
                break;

            case 1:
                fragment.selectedGenre = ((OptionItem) fragment.genreItems.get(position)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""), fragment.selectedGenre, fragment.acSelectGenre, false);
                // The genre case works like the type case; only the list, dropdown and other field
                // differ.
                if (fragment.selectedGenre.toLowerCase().equals("other")) {
                    fragment.selectedGenre = "";
                    fragment.tilOtherGenre.setVisibility(View.VISIBLE);
                } else {
                    fragment.tilOtherGenre.setVisibility(View.GONE);
                }
                AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.selectedGenre, new StringBuilder("event_app_select_genre_")));
                break;

            case 2:
            // Any mode outside 0 and 1 is treated as the language dropdown.
            default:
                fragment.selectedLanguage = ((OptionItem) fragment.languageItems.get(position)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""), fragment.selectedLanguage, fragment.acSelectLanguage, false);
                if (fragment.selectedLanguage.toLowerCase().equals("other")) {
                    fragment.selectedLanguage = "";
                    fragment.tilOtherLanguage.setVisibility(View.VISIBLE);
                } else {
                    fragment.tilOtherLanguage.setVisibility(View.GONE);
                }
                AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.selectedLanguage, new StringBuilder("event_app_select_language_")));
                break;
        }
    }
}
