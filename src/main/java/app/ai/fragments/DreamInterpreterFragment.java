/*
 * Gathers a dream description, optional key details and a language, builds an interpretation
 * prompt and passes it, together with the dream text, to callAiServerApi. Construction supplies
 * the starting dream text, request type, subscription state and plan. onCreateView wires the
 * layout to the activity's toolbar and generate button, loads the languages and fixes the limit.
 * Each click then checks userInfo.subscribed first, then whether a plan was given, then limit, to
 * decide between sending and showPlanDialog.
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

import base.BaseAiFragment;
import prefs.PrefsHelper;
import listeners.IndexedClickListener;
import adapters.OptionAdapter;
import utils.EditTextUtils;
import androidx.core.content.ContextCompat;
import subscription.PlanInfo;
import subscription.SubscriptionState;
import models.OptionItem;

public class DreamInterpreterFragment extends BaseAiFragment implements View.OnClickListener {
    public View rootView;
    public PrefsHelper prefs;
    public Toolbar toolbar;
    public AppCompatButton generateButton;

    public TextInputLayout keyPointsLayout;
    public TextInputEditText dreamInput, keyPointsInput;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout languageLayout, otherLanguageLayout;
    public TextInputEditText otherLanguageInput;

    public String
            dream = "",
            keyPoints = "";
    /**
     * Holds the dropdown choice set in onCreateView, or the typed other language once a click
     * reads it.
     */
    public String language = "";


    public OptionAdapter languageAdapter;
    public ArrayList languageList;

    /**
     * Filled in onCreateView only while still 0; a 0 here at click time without a plan means no
     * request is sent.
     */
    public int limit;
    public int
            requestType = 0;

    public SubscriptionState userInfo;
    /**
     * A non-null plan makes the limit come from its quota and, for unsubscribed users, limits a
     * click to at most opening the plan dialog.
     */
    public PlanInfo session;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_dream_interpreter, container, false);
        prefs = new PrefsHelper(getActivity());

        toolbar = getActivity().findViewById(R.id.toolbar);
        generateButton = getActivity().findViewById(R.id.btnWriteForMe);

        dreamInput = rootView.findViewById(R.id.eTextYourDream);

        keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);

        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // The button lives in the activity, so this replaces whatever listener another fragment
        // set on it.
        generateButton.setOnClickListener(this);

        toolbar.setTitle(""+getResources().getString(R.string.label_home_create_ai));
        generateButton.setVisibility(View.VISIBLE);
        // The dream given at construction is handed to the dream field here, not to the
        // key-details field.
        EditTextUtils.setText(new StringBuilder(""),dream,dreamInput);
        // The hint is a fixed English literal rather than a string resource.
        keyPointsLayout.setHint("Key Details of Your Dream(optional)");

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // the limit comes from the plan when one was given, otherwise from preferences
        if (session == null) {
            // A limit already held by this instance is kept when the view is rebuilt; only 0 is
            // reloaded.
            if (limit == 0)
                limit = prefs.getQuota();
        } else {
            if (limit == 0)
                limit = session.quota;
        }

        String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageList = new ArrayList();
        for (int i = 0; i < languages.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.title = languages[i];
            languageList.add(optionItem);
        }

        // Dropdown picks go to an IndexedClickListener built with this fragment and the index 4.
        languageDropdown.setOnItemClickListener(new IndexedClickListener(this, 4));
        // The first language in the array is the default until the user picks another.
        language = ((OptionItem) languageList.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""),language,languageDropdown,false);
        if (languageList != null && languageList.size() > 0) {
            // languageAdapter outlives the view, so a rebuilt view reuses it by attaching it to
            // the new dropdown and refreshing it instead of creating another.
            if (languageAdapter == null) {
                languageAdapter = new OptionAdapter(getActivity(), languageList);
                languageDropdown.setAdapter(languageAdapter);
            }else{
                languageDropdown.setAdapter(languageAdapter);
                languageDropdown.invalidate();
                languageAdapter.notifyDataSetChanged();
            }
        }

        return rootView;
    }

    public DreamInterpreterFragment(){
    }

    /**
     * The first parameter seeds the dream text; key details always start empty.
     */
    public DreamInterpreterFragment(String dream, int type, SubscriptionState userInfo, PlanInfo session) {
        this.dream = dream;
        this.requestType = type;
        this.userInfo = userInfo;
        this.session = session;
    }

    /**
     * Reset at the start of every click and cleared by each failed check.
     */
    public boolean inputValid = true;

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {

                // Both texts are read on every click and replace the stored values.
                dream = EditTextUtils.getText(dreamInput);
                keyPoints = EditTextUtils.getText(keyPointsInput);

                inputValid = true;

                // The dream text is required; key details may be empty.
                if ((dream.length()) == 0) {
                    dreamInput.setError("Please provide yourDream/description details");
                    inputValid = false;
                }

                // When the other-language field is showing, its text wins over the dropdown; if it
                // is empty, the language check below fails as well.
                if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                    language = EditTextUtils.getText(otherLanguageInput);
                    if (language.length() == 0)
                        otherLanguageInput.setError("Please enter other language here");
                }
                if (language.length() == 0) {
                    languageLayout.setError("Please select at least one");
                    inputValid = false;
                }

                if (inputValid) {
                    // Example: dream flying over a city, details night, fear, language English
                    // gives Interpret the meaning or symbolism behind this dream of flying over a
                    // city & Key details of the dream are night, fear & Keep the language English.
                    if (userInfo.subscribed) {

                        String prompt =
                                "Interpret the meaning or symbolism behind " +
                                        "this dream of " +
                                        dream +
                                        " & Key details of the dream are " +
                                        keyPoints +
                                        " & Keep the language " +
                                        language;

                        // The dream text, not the key details, is the third argument.
                        callAiServerApi(prompt, requestType, dream);
                    } else {
                        // with a plan and a remaining limit nothing is sent
                        if (session != null) {
                            // With a plan, only a 0 limit leads anywhere: the plan dialog.
                            if (limit == 0)
                                showPlanDialog();
                        }else {
                            // Without a plan, a nonzero limit sends the same prompt and 0 shows
                            // the plan dialog.
                            if (limit != 0) {

                                String prompt =
                                        "Interpret the meaning or symbolism behind " +
                                                "this dream of " +
                                                dream +
                                                " & Key details of the dream are " +
                                                keyPoints +
                                                " & Keep the language " +
                                                language;

                                callAiServerApi(prompt, requestType, dream);
                            } else
                                showPlanDialog();
                        }
                    }
                }
        }
    }
}
