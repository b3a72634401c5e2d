/*
 * Builds the screen that turns a subject and a language into an AI prompt-generation request.
 * onCreateView inflates the layout, finds the toolbar and write button in the host activity, and
 * fills the language drop-down from a string array with its first entry preselected. It also sets
 * currentId from the draft's quota or the stored quota. onClick reads and checks the inputs,
 * applies the subscription gate, and passes a composed request with id and the subject to
 * callAiServerApi. The public fields are the state shared between these two methods and any
 * listener given this fragment.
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
import subscription.PlanInfo;
import subscription.SubscriptionState;
import listeners.IndexedClickListener;
import models.OptionItem;
import prefs.PrefsHelper;
import androidx.core.content.ContextCompat;
import utils.EditTextUtils;

/**
 * Fragment class for the create ai prompt screen.
 */
public class PromptFragment extends BaseAiFragment implements View.OnClickListener {
  public View rootView;

  public Toolbar toolbar;
  public AppCompatButton writeButton;
  public TextInputLayout promptLayout, languageLayout, otherLanguageLayout;
  public TextInputEditText promptInput, otherLanguageInput;
  public AutoCompleteTextView languageSelect;

  public String prompt = "", language = "";
  /**
   * Item id passed unchanged to callAiServerApi.
   */
  public int id = 0;
  /**
   * Zero means not yet loaded; onCreateView fills it only while it is still zero, and onClick
   * shows the plan dialog when it is zero for a user without a subscription.
   */
  public int currentId = 0;
  /**
   * Reset to true on each click; any failed check clears it and blocks the request.
   */
  public boolean valid = true;

  public PrefsHelper settings;
  public SubscriptionState session;
  public PlanInfo draft;

  public ArrayList languageList;
  public OptionAdapter languageAdapter;

  /**
   * Default constructor.
   */
  public PromptFragment() {
  }

  /**
   * Overloaded constructor.
   *
   * @param prompt initial prompt subject
   * @param id item id sent with the request
   * @param session subscription state
   * @param draft plan info, may be null
   */
  public PromptFragment(String prompt, int id, SubscriptionState session, PlanInfo draft) {
    // Values given here are kept in fields until onCreateView reads them; prompt becomes the
    // input's starting text.
    this.prompt = prompt;
    this.id = id;
    this.session = session;
    this.draft = draft;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.frag_ai_prompt, container, false);

    settings = new PrefsHelper(getActivity());
    // The toolbar and button live in the host activity, not in rootView, so if either id is absent
    // there findViewById returns null and the calls below throw.
    toolbar = getActivity().findViewById(R.id.toolbar);
    writeButton = getActivity().findViewById(R.id.btnWriteForMe);

    promptLayout = rootView.findViewById(R.id.tilPromptFor);
    promptInput = rootView.findViewById(R.id.eTextPromptFor);

    languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
    languageSelect = rootView.findViewById(R.id.acSelectLanguage);

    otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
    otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

    // button click listeners
    writeButton.setOnClickListener(this);

    // set screen title
    toolbar.setTitle(getResources().getString(R.string.label_home_create_ai) + "");

    // set buttons visibility
    writeButton.setVisibility(View.VISIBLE);

    // set list default values
    EditTextUtils.setText(new StringBuilder(""), prompt, promptInput);
    promptLayout.setHint("Create Prompt For");
    languageSelect.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

    // Takes the draft's quota when a draft was given, otherwise the stored one; a nonzero
    // currentId from an earlier view is kept.
    if (draft == null) {
      if (currentId == 0) {
        currentId = settings.getQuota();
      }
    } else {
      if (currentId == 0) {
        currentId = draft.quota;
      }
    }

    // set languages list
    String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
    // A new list is built each time the view is created, with each OptionItem title taken from the
    // array in order.
    languageList = new ArrayList();
    for (int i = 0; i < languages.length; i++) {
      OptionItem option = new OptionItem();
      option.title = languages[i];
      languageList.add(option);
    }

    // set language selection listener
    languageSelect.setOnItemClickListener(new IndexedClickListener(this, 8));

    // get language at index 0
    language = ((OptionItem) languageList.get(0)).title;
    // language starts as the first entry, so an empty array throws at get(0); the drop-down text
    // is set to the same value.
    EditTextUtils.setDropDownText(new StringBuilder(""), language, languageSelect, false);

    // update language list
    if (languageList != null) {
      if (languageList.size() > 0) {
        // An adapter kept from an earlier view is rebound rather than rebuilt.
        if (languageAdapter == null) {
          languageAdapter = new OptionAdapter(getActivity(), languageList);
          languageSelect.setAdapter(languageAdapter);
        } else {
          languageSelect.setAdapter(languageAdapter);
          languageSelect.invalidate();
          languageAdapter.notifyDataSetChanged();
        }
      }
    }

    return rootView;
  }

  @Override
  public final void onClick(View view) {
    if (view.getId() == R.id.btnWriteForMe) {
      // get input
      prompt = EditTextUtils.getText(promptInput);

      // reset
      valid = true;

      // validate input
      if (prompt.length() == 0) {
        promptInput.setError("Please provide product name");
        valid = false;
      }

      // A visible free-text layout means "other" was picked, so the typed text replaces language;
      // if it is empty the language check below also fails.
      if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
        language = EditTextUtils.getText(otherLanguageInput);
        if (language.length() == 0) otherLanguageInput.setError("Please enter other language here");
      }

      if (language.length() == 0) {
        languageLayout.setError("Please select at least one");
        valid = false;
      }

      // if everything is fine
      if (valid) {
        // without a subscription, ask for a plan or stop here
        if (!session.subscribed) {
          // Without a subscription, the request goes out only when there is no draft and currentId
          // is nonzero; with a draft the method always returns here, after showing the plan dialog
          // if currentId is zero.
          if (draft == null) {
            if (currentId == 0) {
              showPlanDialog();

              return;
            }
          } else {
            if (currentId == 0) {
              showPlanDialog();
            }

            return;
          }
        }

        // create a request value
        String request = "create a prompts for " +
            prompt +
            " & add some variation in prompts & create brackets where user input details needs to be added has context menu & keep language " + language;

        // send request
        callAiServerApi(request, id, this.prompt);
      }
    }
  }
}
