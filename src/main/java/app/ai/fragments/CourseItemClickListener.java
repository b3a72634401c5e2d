package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import models.OptionItem;
import utils.EditTextUtils;

/**
 * One click handler shared by both AiCourseFragment drop-downs. A type of 0 drives the level list,
 * and any other value drives the language list.
 */
public final class CourseItemClickListener implements AdapterView.OnItemClickListener {
  public final int type;
  public final AiCourseFragment fragment;

  public CourseItemClickListener(AiCourseFragment fragment, int type) {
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
      localOptionItem = (OptionItem)fragment.levelItems.get(paramInt);
      fragment.level = localOptionItem.title;
      EditTextUtils.setDropDownText(new StringBuilder(""), fragment.level, fragment.selectLevelView, false);
      if (fragment.level.toLowerCase().equals("other"))
      {
        fragment.level = "";
        // 0 and 8 are View.VISIBLE and View.GONE. Clearing level first makes onClick take the
        // typed level instead.
        fragment.otherLevelLayout.setVisibility(0);
      }
      else
      {
        fragment.otherLevelLayout.setVisibility(8);
      }
      // The key is built after a possible clear, so choosing "Other" logs
      // "event_app_select_level_" with no suffix.
      StringBuilder levelKey = new StringBuilder("event_app_select_level_");
      AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.level, levelKey));
      return;
    default:
      // paramInt indexes fragment.languageItems, so this list must line up with the adapter on
      // selectLanguageView.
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
