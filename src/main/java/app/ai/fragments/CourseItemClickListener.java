/*
 * Handles a pick in either of AiCourseFragment's two dropdowns. It copies the chosen title into
 * the fragment's level or language field, shows it as the dropdown text, toggles the matching
 * Other free-text box, and logs an analytics event. The fragment creates one instance per
 * dropdown.
 */
package app.ai.fragments;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsLogger;
import models.OptionItem;
import utils.EditTextUtils;

public final class CourseItemClickListener implements AdapterView.OnItemClickListener {
  /**
   * 0 selects the level branch; every other value falls through to the language branch.
   */
  public final int type;
  public final AiCourseFragment fragment;

  public CourseItemClickListener(AiCourseFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    switch (type)
    {
    case 0:
      fragment.level = ((OptionItem) fragment.levelItems.get(position)).title;
      EditTextUtils.setDropDownText(new StringBuilder(""), fragment.level, fragment.selectLevelView, false);
      // The match ignores case, so any capitalisation of Other opens the free-text box.
      if (fragment.level.toLowerCase().equals("other"))
      {
        fragment.level = "";
        // Clearing level first makes onClick take the typed level instead.
        fragment.otherLevelLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        fragment.otherLevelLayout.setVisibility(View.GONE);
      }
      // For an Other pick, level has already been cleared when the event name is built.
      AnalyticsLogger.logEvent(0L, "", "", EditTextUtils.appendAndBuild(fragment.level, new StringBuilder("event_app_select_level_")));
      return;
    default:
      // position indexes fragment.languageItems, so this list must line up with the adapter on
      // selectLanguageView.
      fragment.language = ((OptionItem) fragment.languageItems.get(position)).title;
      EditTextUtils.setDropDownText(new StringBuilder(""), fragment.language, fragment.selectLanguageView, false);
      if (fragment.language.toLowerCase().equals("other"))
      {
        // As with level, clearing language makes the fragment's onClick read the typed language
        // instead.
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
