/*
 * Collects a topic, a level and a language, joins them into one course prompt and passes it to
 * callAiServerApi, unless the subscription check sends the user to showPlanDialog instead.
 * onCreateView binds the views and fills each dropdown from a string array, using the first entry
 * as the default. It also registers a CourseItemClickListener per dropdown, and that listener
 * writes the chosen value back into the public level and language fields. onClick re-reads the
 * text boxes, validates everything and picks the outcome. It relies on onCreateView having run
 * first and on userProfile set by the four-argument constructor.
 */
package app.ai.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.app.ai.prayers.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import adapters.OptionAdapter;
import base.BaseAiFragment;
import models.OptionItem;
import prefs.PrefsHelper;
import subscription.PlanInfo;
import subscription.SubscriptionState;
import androidx.core.content.ContextCompat;
import utils.EditTextUtils;

/**
 * Fields are public because CourseItemClickListener reads levelItems, languageItems and the
 * dropdown views, and writes level and language directly.
 */
public class AiCourseFragment extends BaseAiFragment implements View.OnClickListener{
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public View rootView;
    public PrefsHelper settings;

    public TextInputLayout topicLayout;
    public TextInputEditText topicEdit;
    public TextInputLayout selectLevelLayout;
    public AutoCompleteTextView selectLevelView;
    public TextInputLayout otherLevelLayout;
    public TextInputEditText otherLevelEdit;
    public TextInputLayout selectLanguageLayout;
    public AutoCompleteTextView selectLanguageView;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageEdit;

    public int contentType = 0;
    /**
     * Raw lists of OptionItem whose positions match the positions the click listener receives from
     * the dropdowns.
     */
    public ArrayList levelItems,languageItems;
    public OptionAdapter levelAdapter,languageAdapter;
    public String  topic = "";
    public String level = "", language = "";
    /**
     * Stays 0 until onCreateView loads it, and onClick treats 0 as no allowance for an
     * unsubscribed user. The load only runs while it is 0, so a non-zero value survives later view
     * recreations.
     */
    public int  configId = 0;

    /**
     * Reset to true at the start of each onClick and cleared by any failed check, so a failure on
     * an earlier click does not block a later one.
     */
    public boolean valid = true;

    public SubscriptionState userProfile;
    public PlanInfo planInfo;


    /**
     * With no arguments, topic starts empty and contentType is 0, which selects the generic
     * toolbar title.
     */
    public AiCourseFragment(){
    }

    /**
     * prompt prefills the topic. type becomes contentType, which picks the toolbar title and is
     * passed to callAiServerApi. userProfile must be non-null before onClick runs.
     */
    public AiCourseFragment(String prompt, int type, SubscriptionState userProfileObj, PlanInfo planInfoObj){
        topic= prompt;
        contentType = type;
        userProfile = userProfileObj;
        planInfo = planInfoObj;
    }

    @Override
        public final View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
) {
      rootView = inflater.inflate(R.layout.frag_ai_course, container, false);


      settings = new PrefsHelper(getActivity());
      // The toolbar and the write button are looked up in the hosting activity, not in rootView,
      // so the activity layout must contain both ids for the calls below to work.
      toolbar = getActivity().findViewById(R.id.toolbar);
      writeButton = getActivity().findViewById(R.id.btnWriteForMe);
      topicLayout = rootView.findViewById(R.id.tilTopic);
      topicEdit = rootView.findViewById(R.id.eTextTopic);

      selectLevelLayout = rootView.findViewById(R.id.tilSelectLevel);
      selectLevelView = rootView.findViewById(R.id.acSelectLevel);

      otherLevelLayout = rootView.findViewById(R.id.tilOtherLevel);
      otherLevelEdit = rootView.findViewById(R.id.eTextOtherLevel);

      selectLanguageLayout = rootView.findViewById(R.id.tilSelectLanguage);
      selectLanguageView = rootView.findViewById(R.id.acSelectLanguage);

      otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
      otherLanguageEdit = rootView.findViewById(R.id.eTextOtherLanguage);

      writeButton.setOnClickListener(this);

      // 5: eBook outline, 10: article
      if(contentType == 5){
          toolbar.setTitle(""+getResources().getString(R.string.label_ebook_outline));
      }else if(contentType == 10){
          toolbar.setTitle(""+getResources().getString(R.string.label_ai_write_article));
      }else{
          toolbar.setTitle(""+getResources().getString(R.string.label_home_create_ai));
      }

      writeButton.setVisibility(View.VISIBLE);
      topicLayout.setHint(""+getResources().getString(R.string.label_create_course_on));
      EditTextUtils.setText(new StringBuilder(""), topic, topicEdit);

      selectLevelView.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
      selectLanguageView.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

      // Takes configId from the plan's quota when a plan was passed, and from the stored quota
      // otherwise. For example, planInfo null and getQuota returning 3 give configId 3. A returned
      // 0 leaves configId at 0, so the quota is read again on the next onCreateView.
      if(planInfo == null){
          if(configId == 0)configId = settings.getQuota();
      }else{

          if(configId == 0)configId = planInfo.quota;

      }

      // Each array entry becomes one OptionItem, and its title is both the text shown and the
      // value later stored in level.
      String[] levelNames = getResources().getStringArray(R.array.ai_create_section_level_list);
      levelItems = new ArrayList();
      for(int j =0;j<levelNames.length;j++){
          OptionItem levelItem = new OptionItem();
          levelItem.title = levelNames[j];
          levelItems.add(levelItem);
      }
      // Type 0 makes the listener update level. The level view must get type 0 and the language
      // view type 1, or each choice lands in the other field.
      selectLevelView.setOnItemClickListener(new CourseItemClickListener(this,0));
      // The first entry is the default level, so a user who never opens the dropdown still submits
      // a non-empty level.
      level = ((OptionItem) levelItems.get(0)).title;
      EditTextUtils.setDropDownText(new StringBuilder(""),level, selectLevelView, false);

      // On the first call the adapter is created. On later calls the existing adapter is attached
      // to the newly inflated view and told to refresh.
      if ((levelItems != null) && (levelItems.size() > 0)) {
          if (levelAdapter == null) {
              levelAdapter = new OptionAdapter(getActivity(), levelItems);
              selectLevelView.setAdapter(levelAdapter);
          } else {
              selectLevelView.setAdapter(levelAdapter);
              selectLevelView.invalidate();
              levelAdapter.notifyDataSetChanged();
          }
      }



      String[] languageNames = getResources().getStringArray(R.array.ai_create_section_language_list);
      languageItems = new ArrayList();
      for(int j =0;j<languageNames.length;j++){
          OptionItem langItem = new OptionItem();
          langItem.title = languageNames[j];
          languageItems.add(langItem);
      }
      selectLanguageView.setOnItemClickListener(new CourseItemClickListener(this,1));
      // The first language entry is the default, mirroring the level setup above.
      language = ((OptionItem) languageItems.get(0)).title;
      EditTextUtils.setDropDownText(new StringBuilder(""),language, selectLanguageView, false);

      if ((languageItems != null) && (languageItems.size() > 0)) {
          if (languageAdapter == null) {
              languageAdapter = new OptionAdapter(getActivity(), languageItems);
              selectLanguageView.setAdapter(languageAdapter);
          } else {
              selectLanguageView.setAdapter(languageAdapter);
              selectLanguageView.invalidate();
              languageAdapter.notifyDataSetChanged();
          }
      }


       return rootView;
}



    @Override
    public final void onClick(View v) {
        if(v.getId() == R.id.btnWriteForMe){
            // topic is re-read on every click, so the constructor's prompt only seeds the text
            // box.
            topic = EditTextUtils.getText(topicEdit);

            valid = true;
            if(topic.length() == 0){
                topicEdit.setError("Please provide course topic details here");
                valid = false;
            }


            // A visible other-level box means the listener cleared level when Other was picked, so
            // the typed text replaces it here. If that box is empty, level stays "" and the check
            // below also marks the form invalid.
            if(otherLevelLayout.getVisibility() == View.VISIBLE){
                level = EditTextUtils.getText(otherLevelEdit);
                if(level.length() == 0){
                    otherLevelEdit.setError("Please enter other course level here");
                }
            }
            if(otherLanguageLayout.getVisibility() == View.VISIBLE){
                language = EditTextUtils.getText(otherLanguageEdit);
                if(language.length() == 0){
                    otherLanguageEdit.setError("Please enter other language here");
                }
            }
            // This runs after the other-box reads, so it catches both a cleared Other choice and
            // an empty typed value.
            if(level.length() == 0){
                selectLevelLayout.setError("Please select at least one");
                valid = false;
            }


            if(language.length() == 0){
                selectLanguageLayout.setError("Please select at least one");
                valid = false;
            }

            if(valid){
                // Unsubscribed users with configId 0 get the plan dialog. Subscribed users, and
                // unsubscribed users with no plan and a non-zero configId, get the prompt.
                if((!userProfile.subscribed) && (planInfo != null)){
                    if( configId == 0) {
                        showPlanDialog();
                    }
                }else if((!userProfile.subscribed) && configId == 0){
                    showPlanDialog();
                }else{
                    // For example, topic Algebra, level Beginner and language English give "Create
                    // a Course on Algebra & keep the course level as Beginner & Keep the language
                    // English". The bare topic is passed as the third argument.
                    callAiServerApi("Create a Course on "+topic+" & keep the course level as "+level+" & Keep the language "+language, contentType,topic);
                }
            }
        }
    }



}
