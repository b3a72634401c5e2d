/*
 * Builds the custom prompt form inside the host activity, fills four dropdowns from string arrays
 * with their first entries preselected, and on the shared write button checks the fields and sends
 * one composed request to the AI server. onCreateView must run before onClick: it finds the views,
 * takes over the button's listener, seeds type, option, level and language, and hands each
 * dropdown an OptionSelectListener built with this fragment and a kind number. onClick rereads the
 * prompt and swaps in any visible "Other" text through otherOr. Only when every field passes does
 * the subscription and quota gate decide whether callAiServerApi is reached.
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
import androidx.core.content.ContextCompat;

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
import utils.EditTextUtils;

/**
 * Fragment class for the custom prompt screen: a prompt subject with type, option, level and
 * language dropdowns, each with an "Other" free-text field.
 */
public class CustomPromptFragment extends BaseAiFragment implements View.OnClickListener {
  /**
   * Inflated layout that holds every form field; the toolbar and button are looked up in the
   * activity instead.
   */
  public View rootView;

  public Toolbar toolbar;
  public AppCompatButton writeButton;
  public TextInputLayout promptLayout, typeLayout, otherTypeLayout, optionLayout, otherOptionLayout,
      levelLayout, otherLevelLayout, languageLayout, otherLanguageLayout;
  public TextInputEditText promptInput, otherTypeInput, otherOptionInput, otherLevelInput, otherLanguageInput;
  public AutoCompleteTextView typeSelect, optionSelect, levelSelect, languageSelect;

  /**
   * Values that go into the request: onCreateView seeds the four choices with each list's first
   * title, and onClick overwrites all five from the form.
   */
  public String prompt = "", type = "", option = "", level = "", language = "";
  /**
   * Item id passed unchanged to callAiServerApi.
   */
  public int id = 0;
  /**
   * Remaining free uses, filled in onCreateView only while still zero.
   */
  public int quota = 0;
  /**
   * Cleared by any failing check during one submit and reset to true at the start of each, so
   * errors from an earlier press never block a later one.
   */
  public boolean valid = true;

  public PrefsHelper settings;
  /**
   * Must be set before the write button is pressed, because onClick reads its subscribed flag.
   */
  public SubscriptionState session;
  /**
   * May be null; null takes the quota from stored settings and lets a positive quota send the
   * request, while a draft never lets an unsubscribed request out.
   */
  public PlanInfo draft;

  /**
   * OptionItem entries in string-array order, so a dropdown position maps straight to an entry.
   */
  public ArrayList typeList, optionList, levelList, languageList;

  /**
   * Leaves every field at its default: empty values, id 0, no session and no draft.
   */
  public CustomPromptFragment() {
  }

  public CustomPromptFragment(String prompt, int id, SubscriptionState session, PlanInfo draft) {
    this.prompt = prompt;
    this.id = id;
    this.session = session;
    this.draft = draft;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.frag_ai_custom_prompt, container, false);

    // A fresh helper per view creation, used here only to read the stored quota.
    settings = new PrefsHelper(getActivity());
    // The toolbar and write button belong to the host activity; this fragment takes over the
    // shared button's click listener.
    toolbar = getActivity().findViewById(R.id.toolbar);
    writeButton = getActivity().findViewById(R.id.btnWriteForMe);

    promptLayout = rootView.findViewById(R.id.tilPromptFor);
    promptInput = rootView.findViewById(R.id.eTextPromptFor);
    typeLayout = rootView.findViewById(R.id.tilSelectType);
    typeSelect = rootView.findViewById(R.id.acSelectType);
    otherTypeLayout = rootView.findViewById(R.id.tilOtherType);
    otherTypeInput = rootView.findViewById(R.id.eTextOtherType);
    optionLayout = rootView.findViewById(R.id.tilSelectOption);
    optionSelect = rootView.findViewById(R.id.acSelectOption);
    otherOptionLayout = rootView.findViewById(R.id.tilOtherOption);
    otherOptionInput = rootView.findViewById(R.id.eTextOtherOption);
    levelLayout = rootView.findViewById(R.id.tilSelectLevel);
    levelSelect = rootView.findViewById(R.id.acSelectLevel);
    otherLevelLayout = rootView.findViewById(R.id.tilOtherLevel);
    otherLevelInput = rootView.findViewById(R.id.eTextOtherLevel);
    languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
    languageSelect = rootView.findViewById(R.id.acSelectLanguage);
    otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
    otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

    // Registering here replaces whatever listener the previous screen left on the shared button.
    writeButton.setOnClickListener(this);
    toolbar.setTitle(getResources().getString(R.string.label_home_create_ai) + "");
    writeButton.setVisibility(View.VISIBLE);
    // Shows the prompt passed to the constructor, which is empty when the screen is opened from
    // the menu.
    EditTextUtils.setText(new StringBuilder(""), prompt, promptInput);

    // Remaining uses: the draft's when a draft was given, otherwise the stored ones.
    if (quota == 0) {
      quota = draft == null ? settings.getQuota() : draft.quota;
    }

    // Kinds 0 to 3 match OptionSelectListener's type, option, level and language branches; the
    // first entry of each list is the default selection.
    typeList = setUpDropdown(R.array.ai_create_section_type_list, typeSelect, 0);
    type = ((OptionItem) typeList.get(0)).title;
    optionList = setUpDropdown(R.array.ai_create_section_option_list, optionSelect, 1);
    option = ((OptionItem) optionList.get(0)).title;
    levelList = setUpDropdown(R.array.ai_create_section_level_list, levelSelect, 2);
    level = ((OptionItem) levelList.get(0)).title;
    languageList = setUpDropdown(R.array.ai_create_section_language_list, languageSelect, 3);
    language = ((OptionItem) languageList.get(0)).title;

    return rootView;
  }

  /**
   * Turns each array string into an OptionItem, styles and wires the dropdown, shows the first
   * title and returns the same list the adapter shows, so clicked positions match it. An empty
   * array makes get(0) throw.
   */
  private ArrayList setUpDropdown(int arrayId, AutoCompleteTextView select, int kind) {
    ArrayList list = new ArrayList();
    for (String entry : getResources().getStringArray(arrayId)) {
      OptionItem item = new OptionItem();
      item.title = entry;
      list.add(item);
    }
    select.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
    select.setOnItemClickListener(new OptionSelectListener(this, kind));
    // Filter false displays the default title without narrowing the dropdown's list to it.
    EditTextUtils.setDropDownText(new StringBuilder(""), ((OptionItem) list.get(0)).title, select, false);
    select.setAdapter(new OptionAdapter(getActivity(), list));
    return list;
  }

  /**
   * Returns the visible "Other" field's text in place of value, marking the field when empty.
   */
  private String otherOr(String value, TextInputLayout otherLayout, TextInputEditText otherInput, TextInputLayout layout) {
    // Example: type "Poem" with the Other field hidden comes back as "Poem"; with the field shown
    // but blank, both the Other field and the dropdown get errors and valid becomes false.
    if (otherLayout.getVisibility() == View.VISIBLE) {
      value = EditTextUtils.getText(otherInput);
      if (value.length() == 0) otherInput.setError("Please enter other value here");
    }
    // An empty value here means neither the dropdown nor a shown Other field supplied one.
    if (value.length() == 0) {
      layout.setError("Please select at least one");
      valid = false;
    }
    return value;
  }

  @Override
  public final void onClick(View view) {
    // The button is shared with the other screens, so only its id is accepted.
    if (view.getId() == R.id.btnWriteForMe) {
      prompt = EditTextUtils.getText(promptInput);
      valid = true;
      if (prompt.length() == 0) {
        promptInput.setError("Please provide prompt details");
        valid = false;
      }
      // All four checks run even after one fails, so every empty field shows its error on the same
      // press.
      type = otherOr(type, otherTypeLayout, otherTypeInput, typeLayout);
      option = otherOr(option, otherOptionLayout, otherOptionInput, optionLayout);
      level = otherOr(level, otherLevelLayout, otherLevelInput, levelLayout);
      language = otherOr(language, otherLanguageLayout, otherLanguageInput, languageLayout);

      if (valid) {
        // Unsubscribed gate, as on the prompt screen: with no draft only zero remaining uses stop
        // the request; with a draft it never goes out, and the plan dialog shows only at zero.
        if (!session.subscribed) {
          if (draft == null) {
            if (quota == 0) {
              showPlanDialog();
              return;
            }
          } else {
            if (quota == 0) {
              showPlanDialog();
            }
            return;
          }
        }

        // The raw prompt and the four chosen values are placed between fixed phrases joined by " &
        // ".
        String request = "create a prompts for " +
            prompt +
            " & add some variation in prompts & create brackets where user input details needs to be added has context menu & keep the type " +
            type + " & keep the option " + option + " & keep the level " + level +
            " & keep language " + language;

        // id is passed as callAiServerApi's type argument, and the user's prompt becomes the reply
        // dialog's title.
        callAiServerApi(request, id, prompt);
      }
    }
  }
}
