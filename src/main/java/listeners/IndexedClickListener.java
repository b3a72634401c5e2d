/*
 * Handles a pick in a language dropdown shared by seven screens: index decides which fragment
 * owner is, and so which list, dropdown and "Other" layout to use. The clicked position is looked
 * up in that list and its title is shown in the dropdown. The Other field is then shown or hidden,
 * the resulting language is written back to the fragment, and the pick is logged. owner must be
 * the class that index names, or the casts throw ClassCastException.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

import analytics.AnalyticsLogger;
import app.ai.fragments.AiTranslatorFragment;
import app.ai.fragments.DescriptionFragment;
import app.ai.fragments.DreamInterpreterFragment;
import app.ai.fragments.HashtagFragment;
import app.ai.fragments.JokesFragment;
import app.ai.fragments.PrayerFragment;
import app.ai.fragments.PromptFragment;
import base.BaseAiFragment;
import models.OptionItem;
import utils.EditTextUtils;

/**
 * Language dropdown listener of the screen that index names: 3 Description, 4 DreamInterpreter,
 * 5 Hashtag, 6 Jokes, 7 Prayer, 8 Prompt and 9 AiTranslator.
 */
public final class IndexedClickListener implements AdapterView.OnItemClickListener {
    /**
     * Any value outside 3 to 8 falls into the translator branch.
     */
    public final int index;
    public final BaseAiFragment owner;

    public IndexedClickListener(BaseAiFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    /**
     * position indexes the owner's list directly, so that list must be the one behind the
     * dropdown's adapter, in the same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList items;
        AutoCompleteTextView dropdown;
        View otherLayout;
        switch (index) {
            case 3:
                DescriptionFragment description = (DescriptionFragment) owner;
                items = description.languageList;
                dropdown = description.languageDropdown;
                otherLayout = description.otherLanguageLayout;
                break;
            case 4:
                DreamInterpreterFragment dream = (DreamInterpreterFragment) owner;
                items = dream.languageList;
                dropdown = dream.languageDropdown;
                otherLayout = dream.otherLanguageLayout;
                break;
            case 5:
                HashtagFragment hashtag = (HashtagFragment) owner;
                items = hashtag.languageList;
                dropdown = hashtag.languageDropdown;
                otherLayout = hashtag.otherLanguageLayout;
                break;
            case 6:
                JokesFragment jokes = (JokesFragment) owner;
                items = jokes.languageList;
                dropdown = jokes.languageDropdown;
                otherLayout = jokes.otherLanguageLayout;
                break;
            case 7:
                PrayerFragment prayer = (PrayerFragment) owner;
                items = prayer.languageItems;
                dropdown = prayer.acSelectLanguage;
                otherLayout = prayer.tilOtherLanguage;
                break;
            case 8:
                PromptFragment prompt = (PromptFragment) owner;
                items = prompt.languageList;
                dropdown = prompt.languageSelect;
                otherLayout = prompt.otherLanguageLayout;
                break;
            default:
                AiTranslatorFragment translator = (AiTranslatorFragment) owner;
                items = translator.languageItems;
                dropdown = translator.acSelectLanguage;
                otherLayout = translator.tilOtherLanguage;
                break;
        }
        String language = ((OptionItem) items.get(position)).title;
        // Filter false shows the chosen title without narrowing the list the next time it opens.
        EditTextUtils.setDropDownText(new StringBuilder(""), language, dropdown, false);
        // "Other" in any letter case clears the language, so the screen reads the free-text field.
        if (language.toLowerCase().equals("other")) {
            language = "";
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            otherLayout.setVisibility(View.GONE);
        }
        // A second switch because the final language is known only after the Other check; the
        // translator stores it in selectedLanguage.
        switch (index) {
            case 3: ((DescriptionFragment) owner).language = language; break;
            case 4: ((DreamInterpreterFragment) owner).language = language; break;
            case 5: ((HashtagFragment) owner).language = language; break;
            case 6: ((JokesFragment) owner).language = language; break;
            case 7: ((PrayerFragment) owner).language = language; break;
            case 8: ((PromptFragment) owner).language = language; break;
            default: ((AiTranslatorFragment) owner).selectedLanguage = language; break;
        }
        // The event name is the prefix plus the stored language, so picking "French" logs
        // event_app_select_language_French and picking Other logs the prefix ending in an
        // underscore.
        AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(language, new StringBuilder("event_app_select_language_")));
    }
}
