/*
 * Handles item picks from the tone and language dropdowns of a NewsletterFragment, writing the
 * chosen title into the owner's public fields and showing or hiding the matching free-text field.
 * The position given at construction selects the branch: 0 for tone, any other value for language.
 * Each pick is also logged through AnalyticsLogger.
 */
package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import utils.EditTextUtils;
import models.OptionItem;

public final class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    public final int position;
    public final NewsletterFragment owner;

    public SelectionItemClickListener(NewsletterFragment owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (position) {
            case 0:
                owner.tone = ((OptionItem) owner.toneItems.get(i)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""),owner.tone,owner.acSelectTone,false);
                // The comparison ignores case, so Other or OTHER also clears the value and reveals
                // the free-text field, leaving the typed text to supply it.
                if (owner.tone.toLowerCase().equals("other")) {
                    owner.tone = "";
                    owner.tilOtherTone.setVisibility(View.VISIBLE);
                } else {
                    owner.tilOtherTone.setVisibility(View.GONE);
                }
                // The event name is built from the prefix and the tone as it stands after the
                // reset above.
                AnalyticsLogger.logEvent(0L,"","",
                        EditTextUtils.appendAndBuild(owner.tone,new StringBuilder("event_app_select_tone_")));

                break;

            // Every position other than 0 lands here and reads languageItems with the same index
            // i.
            default:
                owner.language = ((OptionItem) owner.languageItems.get(i)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""),owner.language,owner.acSelectLanguage,false);
                if (owner.language.toLowerCase().equals("other")) {
                    owner.language = "";
                    owner.tilOtherLanguage.setVisibility(View.VISIBLE);
                } else {
                    owner.tilOtherLanguage.setVisibility(View.GONE);
                }
                AnalyticsLogger.logEvent(0L,"","",
                        EditTextUtils.appendAndBuild(owner.language,new StringBuilder("event_app_select_language_")));
                break;
        }
    }
}
