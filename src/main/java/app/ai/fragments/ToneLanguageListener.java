/*
 * Handles a pick in ProposalFragment's tone drop-down (kind 0) or language drop-down (any other
 * kind). The clicked index selects an OptionItem from the owner's matching list, and its title
 * goes into the owner's field and drop-down text. An "other" pick clears that field and shows the
 * free-text layout whose text onClick reads later.
 */
package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import models.OptionItem;
import utils.EditTextUtils;

/**
 * Indexed listener for tone and language.
 */
public final class ToneLanguageListener implements AdapterView.OnItemClickListener {

    /**
     * 0 picks tone; every other value, including 1, picks language.
     */
    public final int kind;

    public final ProposalFragment owner;

    public ToneLanguageListener(final ProposalFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int index, final long id) {
        switch (kind) {
            case 0:
                // tone
                // get selected object
                OptionItem toneItem = (OptionItem) owner.toneList.get(index);
                owner.tone = toneItem.title;

                EditTextUtils.setDropDownText(new StringBuilder(""), owner.tone, owner.toneSelect, false);

                // Case is ignored, so "Other" matches; clearing tone makes onClick require typed
                // text, and any regular pick hides the layout again.
                if (owner.tone.toLowerCase().equals("other")) {
                    owner.tone = "";
                    owner.otherToneLayout.setVisibility(View.VISIBLE);
                } else owner.otherToneLayout.setVisibility(View.GONE);

                // An "other" pick passes an empty tone here, not its title.
                AnalyticsLogger.logEvent(
                        0,
                        "",
                        "",
                        EditTextUtils.appendAndBuild(owner.tone, new StringBuilder("event_app_select_tone_")));
                break;
            default:
                // get selected object
                OptionItem languageItem = (OptionItem) owner.languageList.get(index);
                owner.language = languageItem.title;

                EditTextUtils.setDropDownText(new StringBuilder(""), owner.language, owner.languageSelect, false);

                // As for tone, an "other" language is cleared so the owner's onClick takes the
                // typed language instead.
                if (owner.language.toLowerCase().equals("other")) {
                    owner.language = "";
                    owner.otherLanguageLayout.setVisibility(View.VISIBLE);
                } else owner.otherLanguageLayout.setVisibility(View.GONE);

                AnalyticsLogger.logEvent(
                        0,
                        "",
                        "",
                        EditTextUtils.appendAndBuild(owner.language, new StringBuilder("event_app_select_language_")));
                break;
        }
    }
}
