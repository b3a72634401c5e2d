/*
 * Collects key points, a free-text platform, an output type and an output language, builds a
 * code-writing prompt and passes it to callAiServerApi, unless the subscription check shows the
 * plan dialog. onCreateView binds the views and seeds both dropdowns with the first entry of their
 * string arrays. It installs inline listeners that store the chosen item in selectedType or
 * selectedLanguage and show the matching Other box when Other is picked. onClick re-reads the text
 * boxes, validates, and picks the outcome, relying on onCreateView having run first.
 */
package app.ai.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.app.ai.prayers.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import adapters.OptionAdapter;
import analytics.AnalyticsLogger;
import base.BaseAiFragment;
import models.OptionItem;
import prefs.PrefsHelper;
import subscription.PlanInfo;
import subscription.SubscriptionState;
import androidx.core.content.ContextCompat;
import utils.EditTextUtils;

/**
 * Form that builds a code-writing prompt from key points, a platform, an output type and an output
 * language. It then sends the prompt to callAiServerApi or shows the plan dialog.
 */
public class AiWriteFragment extends BaseAiFragment implements View.OnClickListener{
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public View rootView;
    public PrefsHelper settings;

    public TextInputLayout keyPointsLayout;
    public TextInputEditText keyPointsEdit;

    /**
     * Platform text is optional; an empty value still appears in the prompt as a blank.
     */
    public TextInputEditText platformTypeEdit;

    /**
     * Its text is set in onCreateView to the output-type label.
     */
    public AppCompatTextView typeLabel;

    public TextInputLayout selectTypeLayout;
    public AutoCompleteTextView selectTypeView;

    public TextInputLayout otherTypeLayout;
    public TextInputEditText otherTypeEdit;


    public TextInputLayout selectLanguageLayout;
    public AutoCompleteTextView selectLanguageView;

    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageEdit;

    /**
     * Passed unchanged as the second argument of callAiServerApi.
     */
    public int requestType = 0;
    /**
     * Raw lists of OptionItem; the listeners index them by dropdown position, so their order must
     * match the adapters.
     */
    public ArrayList typeItems,languageItems;
    public OptionAdapter typeAdapter,languageAdapter;
    public String  keyPoints = "";
    public String platformType = "";
    /**
     * These hold the current dropdown choices; "" means Other was picked and a typed value is
     * expected.
     */
    public String selectedType = "", selectedLanguage = "";
    /**
     * Stays 0 until onCreateView loads a quota, and onClick treats 0 as no allowance for an
     * unsubscribed user.
     */
    public int  configId = 0;

    /**
     * Reset to true at the start of each onClick and cleared by any failed check.
     */
    public boolean valid = true;


    public SubscriptionState userProfile;
    public PlanInfo planInfo;

    /**
     * With no arguments the key points start empty and requestType is 0.
     */
    public AiWriteFragment(){
    }

    /**
     * prompt becomes the initial key-points text. onClick reads userProfile.subscribed, and only
     * this constructor assigns userProfile.
     */
    public AiWriteFragment(String prompt, int type, SubscriptionState userProfileObj, PlanInfo planInfoObj){
        keyPoints= prompt;
        this.requestType = type;
        userProfile = userProfileObj;
        planInfo = planInfoObj;
    }

    @Override
        public final View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
) {
      rootView = inflater.inflate(R.layout.frag_ai_code, container, false);

      settings = new PrefsHelper(getActivity());
    // The toolbar and the write button come from the hosting activity, so its layout must contain
    // both ids.
    toolbar = getActivity().findViewById(R.id.toolbar);
      writeButton = getActivity().findViewById(R.id.btnWriteForMe);
      keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
      keyPointsEdit = rootView.findViewById(R.id.eTextKeyPoints);
      platformTypeEdit = rootView.findViewById(R.id.eTextPlatformType);

      typeLabel = rootView.findViewById(R.id.txtTypeLabel);

      selectTypeLayout = rootView.findViewById(R.id.tilSelectType);
      selectTypeView = rootView.findViewById(R.id.acSelectType);

      otherTypeLayout = rootView.findViewById(R.id.tilOtherType);
      otherTypeEdit = rootView.findViewById(R.id.eTextOtherType);

      selectLanguageLayout = rootView.findViewById(R.id.tilSelectLanguage);
      selectLanguageView = rootView.findViewById(R.id.acSelectLanguage);

      otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
      otherLanguageEdit = rootView.findViewById(R.id.eTextOtherLanguage);

      writeButton.setOnClickListener(this);
      toolbar.setTitle(""+getResources().getString(R.string.label_home_create_ai));
      // The key-points hint and the type label are set here, so this fragment's labels describe
      // code writing.
      keyPointsLayout.setHint(""+getResources().getString(R.string.label_write_a_code_for));

      typeLabel.setText(""+getResources().getString(R.string.label_output_type));

      writeButton.setVisibility(View.VISIBLE);
      EditTextUtils.setText(new StringBuilder(""), keyPoints, keyPointsEdit);

      selectTypeView.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
      selectLanguageView.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

      // Takes configId from the plan's quota when a plan was passed, and from the stored quota
      // otherwise, only while it is still 0. For example, a plan with quota 5 gives configId 5.
      if(planInfo == null){
          if(configId == 0)configId = settings.getQuota();
      }else{

          if(configId == 0)configId = planInfo.quota;

      }

      String[] typeNames = getResources().getStringArray(R.array.ai_create_section_type_list);
      typeItems = new ArrayList();
      for(int j =0;j<typeNames.length;j++){
          OptionItem typeItem = new OptionItem();
          typeItem.title = typeNames[j];
          typeItems.add(typeItem);
      }
      // This inline listener indexes typeItems by position, so that list must match the order in
      // typeAdapter.
      selectTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              selectedType = ((OptionItem) typeItems.get(position)).title;
              EditTextUtils.setDropDownText(new StringBuilder(""),selectedType, selectTypeView, false);

              // The match ignores case, so Other and OTHER both open the free-text box. Clearing
              // selectedType first makes onClick take the typed value instead of the word Other.
              if(selectedType.toLowerCase().equals("other")){
                  selectedType = "";
                  otherTypeLayout.setVisibility(View.VISIBLE);
              }else{
                  otherTypeLayout.setVisibility(View.GONE);
              }
              // For an Other pick selectedType is already "", so the logged name is just
              // event_app_select_type_.
              AnalyticsLogger.logEvent(0L, "", "", "event_app_select_type_"+selectedType);
          }
      });
      // The first type is the default, so an untouched dropdown still yields a non-empty type.
      selectedType = ((OptionItem) typeItems.get(0)).title;
      EditTextUtils.setDropDownText(new StringBuilder(""),selectedType, selectTypeView, false);

      // The first call creates the adapter; later calls attach the existing adapter to the new
      // view and refresh it.
      if ((typeItems != null) && (typeItems.size() > 0)) {
          if (typeAdapter == null) {
              typeAdapter = new OptionAdapter(getActivity(), typeItems);
              selectTypeView.setAdapter(typeAdapter);
          } else {
              selectTypeView.setAdapter(typeAdapter);
              selectTypeView.invalidate();
              typeAdapter.notifyDataSetChanged();
          }
      }

      String[] languageNames = getResources().getStringArray(R.array.ai_create_section_language_list);
      languageItems = new ArrayList();
      for(int j =0;j<languageNames.length;j++){
          OptionItem langItem = new OptionItem();
          langItem.title = languageNames[j];
          languageItems.add(langItem);
      }
      // Same pattern as the type listener, applied to languageItems and selectedLanguage.
      selectLanguageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              selectedLanguage = ((OptionItem) languageItems.get(position)).title;
              EditTextUtils.setDropDownText(new StringBuilder(""),selectedLanguage, selectLanguageView, false);

              // The match ignores case; clearing selectedLanguage makes onClick read the typed
              // language instead.
              if(selectedLanguage.toLowerCase().equals("other")){
                  selectedLanguage = "";
                  otherLanguageLayout.setVisibility(View.VISIBLE);
              }else{
                  otherLanguageLayout.setVisibility(View.GONE);
              }
              // For an Other pick the logged name ends right after event_app_select_language_.
              AnalyticsLogger.logEvent(0L, "", "", "event_app_select_language_"+selectedLanguage);
          }
      });
      // The first language entry is the default selection.
      selectedLanguage = ((OptionItem) languageItems.get(0)).title;
      EditTextUtils.setDropDownText(new StringBuilder(""),selectedLanguage, selectLanguageView, false);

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

            // Both texts are re-read on every click, so the constructor's prompt only seeds the
            // key-points box.
            keyPoints = EditTextUtils.getText(keyPointsEdit);
            platformType = EditTextUtils.getText(platformTypeEdit);

            valid = true;

            if(keyPoints.length() == 0){
                keyPointsEdit.setError("Please provide key points");
                valid = false;
            }
            // A visible other-type box replaces selectedType with the typed text. An empty box
            // leaves it "" and the check below marks the form invalid.
            if(otherTypeLayout.getVisibility() == View.VISIBLE){
                selectedType = EditTextUtils.getText(otherTypeEdit);
                if(selectedType.length() == 0){
                    otherTypeEdit.setError("Please enter other type here");
                }
            }

            if(otherLanguageLayout.getVisibility() == View.VISIBLE){
                selectedLanguage = EditTextUtils.getText(otherLanguageEdit);
                if(selectedLanguage.length() == 0){
                    otherLanguageEdit.setError("Please enter other language here");
                }
            }

            // These checks come after the other-box reads, so they cover both a cleared Other
            // choice and an empty typed value.
            if(selectedType.length() == 0){
                selectTypeLayout.setError("Please select at least one");
                valid = false;
            }
            if(selectedLanguage.length() == 0){
                selectLanguageLayout.setError("Please select at least one");
                valid = false;
            }
            if(valid) {
            // Unsubscribed users with configId 0 get the plan dialog. Subscribed users get the
            // prompt, and so do unsubscribed users with no plan and a non-zero configId.
            if((!userProfile.subscribed) && (planInfo != null)){
                if( configId == 0) {
                    showPlanDialog();
                }
            }else if((!userProfile.subscribed) && configId == 0){
                showPlanDialog();
            }else{
                // For example, key points "sort a list", platform Python, type Function and
                // language English give "write a code for sort a list & keep the language in
                // Python & Function & keep the output language in English". The bare keyPoints is
                // the third argument.
                callAiServerApi("write a code for "+keyPoints+" & keep the language in "+platformType+" & " +
                        ""+selectedType+" & keep the output language in "+selectedLanguage+"", requestType,keyPoints);
            }


        }
        }
    }

}
