/*
 * Builds the poetry request form and sends it to the AI call. onCreateView inflates the form,
 * takes the toolbar and the write button from the hosting activity, and fills the key-points field
 * from the constructor prompt. It loads the quota and fills four dropdowns (structure, syllables,
 * tone, language), each defaulting to its first entry. A PoetryDropdownClickListener for each
 * dropdown writes later picks into this fragment's public fields and shows or hides the matching
 * "other" layout. On a click of the write button, onClick reads those fields, flags empty ones,
 * checks subscription and quota, and passes a prompt built from all five values to
 * callAiServerApi.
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

public class PoetryFragment extends BaseAiFragment implements View.OnClickListener {

    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton btnWriteForMe;
    public TextInputEditText eTextKeyPoints;
    public TextInputLayout tilSelectStructure;
    public AutoCompleteTextView acSelectStructure;
    public TextInputLayout tilOtherStructure;
    public TextInputEditText eTextOtherStructure;

    public TextInputLayout tilSelectSyllables;
    public AutoCompleteTextView acSelectSyllables;
    public TextInputLayout tilOtherSyllables;
    public TextInputEditText eTextOtherSyllables;

    public TextInputLayout tilSelectTone;
    public AutoCompleteTextView acSelectTone;
    public TextInputLayout tilOtherTone;
    public TextInputEditText eTextOtherTone;

    public TextInputLayout tilSelectLanguage;
    public AutoCompleteTextView acSelectLanguage;
    public TextInputLayout tilOtherLanguage;
    public TextInputEditText eTextOtherLanguage;

    public PrefsHelper prefHelper;

    public OptionAdapter structureAdapter;
    /**
     * Raw list of OptionItem entries; PoetryDropdownClickListener indexes it by the clicked
     * position, so it must stay in the same order as structureAdapter.
     */
    public ArrayList structureItems;

    public OptionAdapter syllablesAdapter;
    public ArrayList syllablesItems;

    public OptionAdapter toneAdapter;
    public ArrayList toneItems;

    public OptionAdapter languageAdapter;
    public ArrayList languageItems;

    public int contentId = 0;

    public String topic = "";
    /**
     * These four hold the current dropdown choices; a listener sets one to "" when "other" is
     * picked, and onClick then fills it from the matching text field.
     */
    public String structure = "";
    public String syllables = "";
    public String tone = "";
    public String language = "";
    /**
     * Loaded once in onCreateView while still 0; a non-zero value is not refreshed on later view
     * creations of this instance.
     */
    public int quota = 0;
    public boolean valid = true;
    public SubscriptionState subscriptionState;
    public PlanInfo planInfo;

    /**
     * The prompt only fills the key-points field when the view is created; contentId is passed
     * unchanged to callAiServerApi.
     */
    public PoetryFragment(String prompt, int contentId, SubscriptionState subscriptionState, PlanInfo planInfo) {
        this.topic = prompt;
        this.contentId = contentId;
        this.subscriptionState = subscriptionState;
        this.planInfo = planInfo;
    }

    /**
     * Leaves subscriptionState null, while onClick reads subscriptionState.subscribed once every
     * check passes, so that path needs an instance from the four-argument constructor.
     */
    public PoetryFragment() {

    }

    /**
     * valid is reset on every click, and all checks run before anything returns, so several fields
     * can be flagged by one click.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnWriteForMe) {
            topic = EditTextUtils.getText(eTextKeyPoints);
            valid = true;
            if (topic.length() == 0) {
                eTextKeyPoints.setError("Please provide key points");
                valid = false;
            }
            // Only a visible "other" layout replaces the field; an empty typed value gets an error
            // here and then fails the structure check below, which clears valid.
            if (tilOtherStructure.getVisibility() == View.VISIBLE) {
                structure = EditTextUtils.getText(eTextOtherStructure);
                if (structure.length() == 0) {
                    eTextOtherStructure.setError("Please enter other type here");
                }
            }

            if (tilOtherSyllables.getVisibility() == View.VISIBLE) {
                syllables = EditTextUtils.getText(eTextOtherSyllables);
                if (syllables.length() == 0) {
                    eTextOtherSyllables.setError("Please enter other type here");
                }
            }

            if (tilOtherTone.getVisibility() == View.VISIBLE) {
                tone = EditTextUtils.getText(eTextOtherTone);
                if (tone.length() == 0) {
                    eTextOtherTone.setError("Please enter other type here");
                }
            }

            if (tilOtherLanguage.getVisibility() == View.VISIBLE) {
                language = EditTextUtils.getText(eTextOtherLanguage);
                if (language.length() == 0) {
                    eTextOtherLanguage.setError("Please enter other language here");
                }
            }
            // Each of these four checks puts its error on the dropdown layout and covers both an
            // empty pick and an empty typed value.
            if (structure.length() == 0) {
                tilSelectStructure.setError("Please select at least one");
                valid = false;
            }
            if (syllables.length() == 0) {
                tilSelectSyllables.setError("Please select at least one");
                valid = false;
            }
            if (tone.length() == 0) {
                tilSelectTone.setError("Please select at least one");
                valid = false;
            }
            if (language.length() == 0) {
                tilSelectLanguage.setError("Please select at least one");
                valid = false;
            }
            // Unsubscribed users with planInfo set never reach the call: a zero quota shows the
            // plan dialog, and any other quota just returns. Without planInfo, a zero quota shows the
            // plan dialog and a non-zero quota goes on to the call.
            if (valid) {
                if (!subscriptionState.subscribed) {
                    if (planInfo != null) {
                        if (quota != 0) {
                            return;
                        }
                        showPlanDialog();
                        return;
                    }
                    if (quota == 0) {
                        showPlanDialog();
                        return;
                    }
                }
                // Example: topic "rain", structure "Haiku", syllables "5", tone "Calm" and
                // language "English" give "Write a poetry on rain & keep the poetic structure
                // Haiku & The number of syllables for each line of verse to be 5 & keep the tone
                // Calm & add smileys & keep the language English"; topic is also the last
                // argument.
                callAiServerApi("Write a poetry on " + topic + " & keep the poetic structure " + structure + " & The number of syllables for each line of verse to be " + syllables + " & keep the tone " + tone + " & add smileys & keep the language " + language, contentId, topic);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_poetry, container, false);
        prefHelper = new PrefsHelper(getActivity());
        // The toolbar and write button belong to the activity's layout; making this fragment the
        // button's listener replaces any earlier one, so the form created last handles clicks.
        toolbar = getActivity().findViewById(R.id.toolbar);
        btnWriteForMe = getActivity().findViewById(R.id.btnWriteForMe);

        eTextKeyPoints = rootView.findViewById(R.id.eTextKeyPoints);

        tilSelectStructure = rootView.findViewById(R.id.tilSelectStructure);
        acSelectStructure = rootView.findViewById(R.id.acSelectStructure);

        tilOtherStructure = rootView.findViewById(R.id.tilOtherStructure);
        eTextOtherStructure = rootView.findViewById(R.id.eTextOtherStructure);

        tilSelectSyllables = rootView.findViewById(R.id.tilSelectSyllables);
        acSelectSyllables = rootView.findViewById(R.id.acSelectSyllables);

        tilOtherSyllables = rootView.findViewById(R.id.tilOtherSyllables);
        eTextOtherSyllables = rootView.findViewById(R.id.eTextOtherSyllables);

        tilSelectTone = rootView.findViewById(R.id.tilSelectTone);
        acSelectTone = rootView.findViewById(R.id.acSelectTone);

        tilOtherTone = rootView.findViewById(R.id.tilOtherTone);
        eTextOtherTone = rootView.findViewById(R.id.eTextOtherTone);

        tilSelectLanguage = rootView.findViewById(R.id.tilSelectLanguage);
        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage);

        tilOtherLanguage = rootView.findViewById(R.id.tilOtherLanguage);
        eTextOtherLanguage = rootView.findViewById(R.id.eTextOtherLanguage);

        btnWriteForMe.setOnClickListener(this);

        toolbar.setTitle("" + getResources().getString(R.string.label_home_create_ai));
        btnWriteForMe.setVisibility(View.VISIBLE);
        EditTextUtils.setText(new StringBuilder(""), topic, eTextKeyPoints);

        //set dropdown background color
        acSelectStructure.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectSyllables.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectTone.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectLanguage.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));


        // Without planInfo the quota comes from stored preferences, otherwise from planInfo.quota,
        // and only while quota is still 0.
        if (planInfo == null) {
            if (quota == 0) {
                quota = prefHelper.getQuota();
            }
        } else {
            if (quota == 0) {
                quota = planInfo.quota;
            }
        }


        // structure
        String[] sStructures = getResources().getStringArray(R.array.ai_create_section_structure_list);
        structureItems = new ArrayList<>();
        for (int i = 0; i < sStructures.length; i++) {
            OptionItem item = new OptionItem();
            item.title = sStructures[i];
            structureItems.add(item);
        }

        // The type numbers given to PoetryDropdownClickListener must match its switch cases: 0
        // here for structure, then 1, 2 and 3 below.
        acSelectStructure.setOnItemClickListener(new PoetryDropdownClickListener(this, 0));
        // The structure array needs at least one entry, since get(0) runs before the size check;
        // entry 0 is the default shown in the dropdown.
        structure = ((OptionItem) structureItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), structure, acSelectStructure, false);
        if (structureItems != null && structureItems.size() > 0) {
            // structureAdapter is kept on this instance, so a later onCreateView reattaches the
            // adapter made on the first pass rather than one over the list just built.
            if (structureAdapter == null) {
                structureAdapter = new OptionAdapter(getActivity(), structureItems);
                acSelectStructure.setAdapter(structureAdapter);
            } else {
                acSelectStructure.setAdapter(structureAdapter);
                acSelectStructure.invalidate();
                structureAdapter.notifyDataSetChanged();
            }
        }


        // syllables
        String[] sSyllables = getResources().getStringArray(R.array.ai_create_section_syllable_count_list);
        syllablesItems = new ArrayList<>();
        for (int i = 0; i < sSyllables.length; i++) {
            OptionItem item = new OptionItem();
            item.title = sSyllables[i];
            syllablesItems.add(item);
        }

        acSelectSyllables.setOnItemClickListener(new PoetryDropdownClickListener(this, 1));
        // Default is entry 0 of the syllable-count array, under the same non-empty rule as
        // structure.
        syllables = ((OptionItem) syllablesItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), syllables, acSelectSyllables, false);
        if (syllablesItems != null && syllablesItems.size() > 0) {
            if (syllablesAdapter == null) {
                syllablesAdapter = new OptionAdapter(getActivity(), syllablesItems);
                acSelectSyllables.setAdapter(syllablesAdapter);
            } else {
                acSelectSyllables.setAdapter(syllablesAdapter);
                acSelectSyllables.invalidate();
                syllablesAdapter.notifyDataSetChanged();
            }
        }

        // tone
        String[] sTones = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneItems = new ArrayList<>();
        for (int i = 0; i < sTones.length; i++) {
            OptionItem item = new OptionItem();
            item.title = sTones[i];
            toneItems.add(item);
        }

        // Type 2 selects the listener's tone branch; tone defaults to entry 0 of the tone array.
        acSelectTone.setOnItemClickListener(new PoetryDropdownClickListener(this, 2));
        tone = ((OptionItem) toneItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), tone, acSelectTone, false);
        if (toneItems != null && toneItems.size() > 0) {
            if (toneAdapter == null) {
                toneAdapter = new OptionAdapter(getActivity(), toneItems);
                acSelectTone.setAdapter(toneAdapter);
            } else {
                acSelectTone.setAdapter(toneAdapter);
                acSelectTone.invalidate();
                toneAdapter.notifyDataSetChanged();
            }
        }

        // language
        String[] sLanguages = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < sLanguages.length; i++) {
            OptionItem item = new OptionItem();
            item.title = sLanguages[i];
            languageItems.add(item);
        }

        // Type 3 reaches the listener's default branch, which handles language.
        acSelectLanguage.setOnItemClickListener(new PoetryDropdownClickListener(this, 3));
        language = ((OptionItem) languageItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), language, acSelectLanguage, false);
        if (languageItems != null && languageItems.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new OptionAdapter(getActivity(), languageItems);
                acSelectLanguage.setAdapter(languageAdapter);
            } else {
                acSelectLanguage.setAdapter(languageAdapter);
                acSelectLanguage.invalidate();
                languageAdapter.notifyDataSetChanged();
            }
        }

        return rootView;
    }
}
