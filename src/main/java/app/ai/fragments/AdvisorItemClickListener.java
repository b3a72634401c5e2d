/*
 * Handles a pick in one of AiAdvisorFragment's two dropdowns. It writes the chosen title into the
 * fragment's public selection field, shows it in the dropdown, toggles the matching free-text
 * field and logs an analytics event. The mode fixed at construction picks the list: 0 is the topic
 * list, and 1 or any other value is the language list. The fragment's onClick later reads the
 * selection fields this listener writes.
 */
package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import models.OptionItem;
import utils.EditTextUtils;

public final class AdvisorItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final AiAdvisorFragment fragment;

    public AdvisorItemClickListener(AiAdvisorFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {

            case 0:
                fragment.selectedTopic = ((OptionItem) fragment.topicItems.get(position)).title;
                EditTextUtils.setDropDownText(new StringBuilder(""), fragment.selectedTopic, fragment.acSelectTopic, false);
                // A title equal to "other" in any letter case empties the selection and shows the
                // free-text field, so for "Other" the event below is built from the prefix and an
                // empty value.
                if (fragment.selectedTopic.toLowerCase().equals("other")) {
                    fragment.selectedTopic = "";
                    fragment.tilOtherTopic.setVisibility(View.VISIBLE);
                } else {
                    fragment.tilOtherTopic.setVisibility(View.GONE);
                }
                AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.selectedTopic, new StringBuilder("event_app_select_topic_")));
                break;

            case 1:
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
