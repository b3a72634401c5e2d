/*
 * Handles a pick in either of AiCoverLetterFragment's two dropdowns. It copies the chosen title
 * into the fragment's tone or language field, shows it as the dropdown text, toggles the matching
 * Other free-text box, and logs an analytics event. The fragment creates one instance per
 * dropdown.
 */
package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import models.OptionItem;
import utils.EditTextUtils;

public final class ToneItemClickListener implements AdapterView.OnItemClickListener {
  /**
   * 0 selects the tone branch; every other value falls through to the language branch.
   */
  public final int type;
  public final AiCoverLetterFragment fragment;

  public ToneItemClickListener(AiCoverLetterFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    switch (type)
    {
    case 0:
      fragment.tone = ((OptionItem) fragment.toneItems.get(position)).title;
      EditTextUtils.setDropDownText(new StringBuilder(""), fragment.tone, fragment.selectToneView, false);
      // The match ignores case, so any capitalisation of Other opens the free-text box.
      if (fragment.tone.toLowerCase().equals("other"))
      {
        fragment.tone = "";
        // The cleared tone makes onClick use the typed text.
        fragment.otherToneLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        fragment.otherToneLayout.setVisibility(View.GONE);
      }
      AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.tone, new StringBuilder("event_app_select_tone_")));
      return;
    default:
      fragment.language = ((OptionItem) fragment.languageItems.get(position)).title;
      EditTextUtils.setDropDownText(new StringBuilder(""), fragment.language, fragment.selectLanguageView, false);
      if (fragment.language.toLowerCase().equals("other"))
      {
        // As with tone, clearing language makes onClick read the typed language instead.
        fragment.language = "";
        fragment.otherLanguageLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        fragment.otherLanguageLayout.setVisibility(View.GONE);
      }
      AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.language, new StringBuilder("event_app_select_language_")));
      return;
    }
  }
}
