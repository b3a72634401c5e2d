/*
 * Handles a pick in one of four drop-downs of CustomPromptFragment, chosen by kind: 0 for type, 1
 * for option, 2 for level, and any other value for language. Each pick takes the OptionItem at the
 * clicked index from the owner's matching list. It writes that item's title into the owner's
 * matching field and drop-down text, then shows or hides the owner's free-text layout for the
 * "other" entry. The owner's fields are the state the fragment reads later, so each listener must
 * sit on the drop-down whose list matches its kind.
 */
package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import models.OptionItem;
import utils.EditTextUtils;

/**
 * Indexed listener for type, option, level and language.
 */
public final class OptionSelectListener implements AdapterView.OnItemClickListener {

    /**
     * Chooses which list, field and views are touched; any value above 2 falls through to the
     * language branch.
     */
    public final int kind;

    public final CustomPromptFragment owner;

    public OptionSelectListener(final CustomPromptFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int index, final long id) {
        // index is used directly against the owner's list, so that list's order must match the
        // adapter bound to the same drop-down.
        OptionItem selected;
        String eventPrefix;
        switch (kind) {
            case 0:
                selected = (OptionItem) owner.typeList.get(index);
                owner.type = selected.title;
                EditTextUtils.setDropDownText(new StringBuilder(""), owner.type, owner.typeSelect, false);
                // The match ignores case, so "Other" or "OTHER" also count; the field is then
                // cleared to an empty string so the owner's typed value has to fill it, and the
                // free-text layout is shown.
                if (owner.type.toLowerCase().equals("other")) {
                    owner.type = "";
                    owner.otherTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    // Picking any regular entry hides the free-text layout again, so an earlier
                    // "other" choice does not leave it on screen.
                    owner.otherTypeLayout.setVisibility(View.GONE);
                }
                eventPrefix = "event_app_select_type_";
                // The value passed on is the field after the "other" check, so an "other" pick
                // hands over an empty string rather than the title.
                AnalyticsLogger.logEvent(
                        0L,
                        "",
                        "",
                        EditTextUtils.appendAndBuild(owner.type, new StringBuilder(eventPrefix)));
                break;
            case 1:
                selected = (OptionItem) owner.optionList.get(index);
                owner.option = selected.title;
                EditTextUtils.setDropDownText(new StringBuilder(""), owner.option, owner.optionSelect, false);
                if (owner.option.toLowerCase().equals("other")) {
                    owner.option = "";
                    owner.otherOptionLayout.setVisibility(View.VISIBLE);
                } else {
                    owner.otherOptionLayout.setVisibility(View.GONE);
                }
                eventPrefix = "event_app_select_option_";
                AnalyticsLogger.logEvent(
                        0L,
                        "",
                        "",
                        EditTextUtils.appendAndBuild(owner.option, new StringBuilder(eventPrefix)));
                break;
            case 2:
                selected = (OptionItem) owner.levelList.get(index);
                owner.level = selected.title;
                EditTextUtils.setDropDownText(new StringBuilder(""), owner.level, owner.levelSelect, false);
                if (owner.level.toLowerCase().equals("other")) {
                    owner.level = "";
                    owner.otherLevelLayout.setVisibility(View.VISIBLE);
                } else {
                    owner.otherLevelLayout.setVisibility(View.GONE);
                }
                eventPrefix = "event_app_select_level_";
                AnalyticsLogger.logEvent(
                        0L,
                        "",
                        "",
                        EditTextUtils.appendAndBuild(owner.level, new StringBuilder(eventPrefix)));
                break;
            // Reached for kind 3 and for every other value outside 0 to 2.
            default:
                selected = (OptionItem) owner.languageList.get(index);
                owner.language = selected.title;
                EditTextUtils.setDropDownText(new StringBuilder(""), owner.language, owner.languageSelect, false);
                if (owner.language.toLowerCase().equals("other")) {
                    owner.language = "";
                    owner.otherLanguageLayout.setVisibility(View.VISIBLE);
                } else {
                    owner.otherLanguageLayout.setVisibility(View.GONE);
                }
                eventPrefix = "event_app_select_language_";
                AnalyticsLogger.logEvent(
                        0L,
                        "",
                        "",
                        EditTextUtils.appendAndBuild(owner.language, new StringBuilder(eventPrefix)));
                break;
        }
    }
}
