/*
 * Collects a job description, an optional resume and company name, a tone and a language, joins
 * them into one cover-letter prompt and sends it to callAiServerApi, unless the subscription check
 * shows the plan dialog. onCreateView binds the views and seeds the tone and language dropdowns
 * with the first entries of their string arrays. It attaches a ToneItemClickListener to each, and
 * that listener writes the chosen value into the public tone and language fields. onClick re-reads
 * all text, validates, and decides the outcome, relying on onCreateView having run first and on
 * userProfile set by the four-argument constructor.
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
 * Fields are public because ToneItemClickListener reads toneItems, languageItems and the dropdown
 * views, and writes tone and language.
 */
public class AiCoverLetterFragment extends BaseAiFragment implements View.OnClickListener{
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public View rootView;
    public PrefsHelper settings;

    /**
     * Only the job description is required; the resume and company name boxes may be left empty.
     */
    public TextInputEditText jobDescriptionEdit;

    public TextInputEditText pasteResumeEdit;

    public TextInputEditText companyNameEdit;

    public TextInputLayout selectToneLayout;
    public AutoCompleteTextView selectToneView;

    public TextInputLayout otherToneLayout;
    public TextInputEditText otherToneEdit;


    public TextInputLayout selectLanguageLayout;
    public AutoCompleteTextView selectLanguageView;

    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageEdit;

    /**
     * Forwarded unchanged as the second argument of callAiServerApi; here it does not affect the
     * toolbar title.
     */
    public int requestType = 0;
    public ArrayList toneItems,languageItems;
    public OptionAdapter toneAdapter,languageAdapter;
    public String  jobDescription = "";
    public String resume = "";
    public String companyName = "";
    public String tone = "", language = "";
    /**
     * Stays 0 until onCreateView loads a quota, and onClick treats 0 as no allowance for an
     * unsubscribed user.
     */
    public int  configId = 0;

    public boolean valid = true;


    public SubscriptionState userProfile;
    public PlanInfo planInfo;

    /**
     * With no arguments the job description starts empty and requestType is 0.
     */
    public AiCoverLetterFragment(){
    }

    /**
     * prompt prefills the job description, and type is passed through to
     * callAiServerApi. onClick needs userProfile to be non-null.
     */
    public AiCoverLetterFragment(String prompt, int type, SubscriptionState userProfileObj, PlanInfo planInfoObj){
        jobDescription= prompt;
        this.requestType = type;
        userProfile = userProfileObj;
        planInfo = planInfoObj;
    }

    @Override
        public final View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
) {
      rootView = inflater.inflate(R.layout.frag_ai_cover_letter, container, false);


      settings = new PrefsHelper(getActivity());
    // The toolbar and the write button come from the hosting activity, so its layout must contain
    // both ids.
    toolbar = getActivity().findViewById(R.id.toolbar);
      writeButton = getActivity().findViewById(R.id.btnWriteForMe);
      // The job description is held in the view with id eTextKeyPoints.
      jobDescriptionEdit = rootView.findViewById(R.id.eTextKeyPoints);
      pasteResumeEdit = rootView.findViewById(R.id.eTextPasteResume);

      companyNameEdit = rootView.findViewById(R.id.eTextCompanyName);

      selectToneLayout = rootView.findViewById(R.id.tilSelectTone);
      selectToneView = rootView.findViewById(R.id.acSelectTone);

      otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
      otherToneEdit = rootView.findViewById(R.id.eTextOtherTone);

      selectLanguageLayout = rootView.findViewById(R.id.tilSelectLanguage);
      selectLanguageView = rootView.findViewById(R.id.acSelectLanguage);

      otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
      otherLanguageEdit = rootView.findViewById(R.id.eTextOtherLanguage);

      writeButton.setOnClickListener(this);
      // The title is always the generic create label, whatever requestType holds.
      toolbar.setTitle(""+getResources().getString(R.string.label_home_create_ai));

      writeButton.setVisibility(View.VISIBLE);
      EditTextUtils.setText(new StringBuilder(""), jobDescription, jobDescriptionEdit);

      selectToneView.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
      selectLanguageView.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

      // Takes configId from the plan's quota when a plan was passed, and from the stored quota
      // otherwise, only while it is still 0. For example, no plan and a stored quota of 2 give
      // configId 2.
      if(planInfo == null){
          if(configId == 0)configId = settings.getQuota();
      }else{

          if(configId == 0)configId = planInfo.quota;

      }

      // Each tone entry becomes one OptionItem whose title is both shown and stored in tone.
      String[] toneNames = getResources().getStringArray(R.array.ai_create_section_tone_list);
      toneItems = new ArrayList();
      for(int j =0;j<toneNames.length;j++){
          OptionItem toneItem = new OptionItem();
          toneItem.title = toneNames[j];
          toneItems.add(toneItem);
      }
      // Type 0 sends selections to tone and type 1 sends them to language. Swapping the two would
      // write each choice into the wrong field.
      selectToneView.setOnItemClickListener(new ToneItemClickListener(this,0));
      // The first tone is the default, so an untouched dropdown still yields a non-empty tone.
      tone = ((OptionItem) toneItems.get(0)).title;
      EditTextUtils.setDropDownText(new StringBuilder(""),tone, selectToneView, false);

      // The first call creates the adapter; later calls attach the existing adapter to the new
      // view and refresh it.
      if ((toneItems != null) && (toneItems.size() > 0)) {
          if (toneAdapter == null) {
              toneAdapter = new OptionAdapter(getActivity(), toneItems);
              selectToneView.setAdapter(toneAdapter);
          } else {
              selectToneView.setAdapter(toneAdapter);
              selectToneView.invalidate();
              toneAdapter.notifyDataSetChanged();
          }
      }

      String[] languageNames = getResources().getStringArray(R.array.ai_create_section_language_list);
      languageItems = new ArrayList();
      for(int j =0;j<languageNames.length;j++){
          OptionItem langItem = new OptionItem();
          langItem.title = languageNames[j];
          languageItems.add(langItem);
      }
      selectLanguageView.setOnItemClickListener(new ToneItemClickListener(this,1));
      // The first language entry is the default selection.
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

            // All three texts are re-read on every click, so the constructor's prompt only seeds
            // the job description box.
            jobDescription = EditTextUtils.getText(jobDescriptionEdit);
            resume = EditTextUtils.getText(pasteResumeEdit);
            companyName = EditTextUtils.getText(companyNameEdit);

            valid = true;

            if(jobDescription.length() == 0){
                jobDescriptionEdit.setError("Please provide job description details");
                valid = false;
            }
            // A visible other-tone box means Other was picked, so tone is replaced by the typed
            // text. An empty box leaves tone "" and the check below then marks the form invalid.
            if(otherToneLayout.getVisibility() == View.VISIBLE){
                tone = EditTextUtils.getText(otherToneEdit);
                if(tone.length() == 0){
                    otherToneEdit.setError("Please enter other tone here");
                }
            }

            if(otherLanguageLayout.getVisibility() == View.VISIBLE){
                language = EditTextUtils.getText(otherLanguageEdit);
                if(language.length() == 0){
                    otherLanguageEdit.setError("Please enter other language here");
                }
            }

            // These checks run after the other-box reads, so they cover both a cleared Other
            // choice and an empty typed value.
            if(tone.length() == 0){
                selectToneLayout.setError("Please select at least one");
                valid = false;
            }
            if(language.length() == 0){
                selectLanguageLayout.setError("Please select at least one");
                valid = false;
            }
            if(valid) {
                // Unsubscribed users with configId 0 get the plan dialog. Subscribed users, and
                // unsubscribed users with no plan and a non-zero configId, get the prompt.
                if((!userProfile.subscribed) && (planInfo != null)){
                    if( configId == 0) {
                        showPlanDialog();
                    }
                }else if((!userProfile.subscribed) && configId == 0){
                    showPlanDialog();
                }else{
                    // Empty optional fields stay in the prompt as blanks. For example, no resume
                    // and no company give "... & resume is  & company name is  & keep the tone
                    // ...". The bare jobDescription is the third argument.
                    callAiServerApi("write a cover letter for job description " + jobDescription + " & resume is " + resume + " & company name is " + companyName
                            + " & keep the tone " + tone + " &  " +
                            "create pointers wherever required of important things so its easily readable & keep the language " + language, requestType, jobDescription);
                }

            }
        }
    }




}
