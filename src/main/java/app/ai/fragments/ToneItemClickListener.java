package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import models.OptionItem;
import utils.EditTextUtils;

/**
 * One click handler shared by both AiCoverLetterFragment drop-downs. A type of 0 drives the tone
 * list, and any other value drives the language list.
 */
public final class ToneItemClickListener implements AdapterView.OnItemClickListener {
  public final int type;
  public final AiCoverLetterFragment fragment;

  public ToneItemClickListener(AiCoverLetterFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    OptionItem localOptionItem;
    switch (type)
    {
    case 0:
      localOptionItem = (OptionItem)fragment.toneItems.get(paramInt);
      fragment.tone = localOptionItem.title;
      EditTextUtils.setDropDownText(new StringBuilder(""), fragment.tone, fragment.selectToneView, false);
      if (fragment.tone.toLowerCase().equals("other"))
      {
        fragment.tone = "";
        // 0 and 8 are View.VISIBLE and View.GONE. The cleared tone makes onClick use the typed
        // text.
        fragment.otherToneLayout.setVisibility(0);
      }
      else
      {
        fragment.otherToneLayout.setVisibility(8);
      }
      // The key is built after a possible clear, so choosing "Other" logs "event_app_select_tone_"
      // with no suffix.
      StringBuilder toneKey = new StringBuilder("event_app_select_tone_");
      AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.tone, toneKey));
      return;
    default:
      localOptionItem = (OptionItem)fragment.languageItems.get(paramInt);
      fragment.language = localOptionItem.title;
      EditTextUtils.setDropDownText(new StringBuilder(""), fragment.language, fragment.selectLanguageView, false);
      if (fragment.language.toLowerCase().equals("other"))
      {
        fragment.language = "";
        fragment.otherLanguageLayout.setVisibility(0);
      }
      else
      {
        fragment.otherLanguageLayout.setVisibility(8);
      }
      StringBuilder languageKey = new StringBuilder("event_app_select_language_");
      AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.language, languageKey));
      return;
    }
  }
}
