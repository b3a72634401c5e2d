/*
 * Collects a document type, optional key points and an output language, turns them into a
 * description prompt and hands it to callAiServerApi from BaseAiFragment. The constructor stores
 * the starting key points, request type, subscription state and plan. onCreateView binds the
 * layout, fills the language dropdown and settles the limit. onClick then validates the fields and
 * either sends the prompt or calls showPlanDialog. The toolbar and generate button belong to the
 * host activity, so the fragment borrows them and takes over the button's click listener each time
 * its view is built.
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

public class DescriptionFragment extends BaseAiFragment implements View.OnClickListener {
    public View rootView;
    public PrefsHelper prefs;
    public Toolbar toolbar;
    public AppCompatButton generateButton;

    public TextInputLayout keyPointsLayout;
    public TextInputEditText docTypeInput, keyPointsInput;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout languageLayout, otherLanguageLayout;
    public TextInputEditText otherLanguageInput;

    public String
            docType = "",
            keyPoints = "";
    /**
     * Starts as the first entry of the language array; replaced at click time by the typed text
     * when the other-language field is visible.
     */
    public String language = "";


    public OptionAdapter languageAdapter;
    public ArrayList languageList;

    /**
     * Remaining allowance as seen here; 0 at view creation triggers a reload, and 0 at click time
     * opens the plan dialog.
     */
    public int limit;
    public int
            requestType = 0;

    public SubscriptionState userInfo;
    /**
     * Plan given at construction; whether it is null decides both where the limit comes from and
     * which unsubscribed branch onClick takes.
     */
    public PlanInfo session;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_desc_gen, container, false);
        prefs = new PrefsHelper(getActivity());

        toolbar = getActivity().findViewById(R.id.toolbar);
        generateButton = getActivity().findViewById(R.id.btnWriteForMe);

        docTypeInput = rootView.findViewById(R.id.eTextDescFor);

        keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);

        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // setOnClickListener replaces any earlier listener, so clicks on the shared activity
        // button reach the fragment whose view was created last.
        generateButton.setOnClickListener(this);

        toolbar.setTitle(""+getResources().getString(R.string.label_home_create_ai));
        generateButton.setVisibility(View.VISIBLE);
        // Passes the key points given to the constructor to the key-points field through
        // EditTextUtils.setText.
        EditTextUtils.setText(new StringBuilder(""),keyPoints,keyPointsInput);
        keyPointsLayout.setHint(getResources().getString(R.string.label_key_points_optional));

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // the limit comes from the plan when one was given, otherwise from preferences
        if (session == null) {
            // Only a 0 limit is replaced, so a value this instance already holds survives a
            // rebuilt view; if getQuota also yields 0, a click without a plan opens the plan
            // dialog.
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

        // Dropdown picks are handled by an IndexedClickListener built with this fragment and the
        // index 3.
        languageDropdown.setOnItemClickListener(new IndexedClickListener(this, 3));
        // The first array entry is the starting language and is shown in the dropdown on the next
        // line.
        language = ((OptionItem) languageList.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""),language,languageDropdown,false);
        if (languageList != null && languageList.size() > 0) {
            // The adapter is created once; later view builds attach it to the new view and refresh it.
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

    /**
     * Leaves userInfo and session null and keyPoints empty.
     */
    public DescriptionFragment(){
    }

    public DescriptionFragment(String keyPoints, int type, SubscriptionState userInfo, PlanInfo session) {
        this.keyPoints = keyPoints;
        this.requestType = type;
        this.userInfo = userInfo;
        this.session = session;
    }

    /**
     * Set to true at the start of each click and cleared by any failed check, so errors from an
     * earlier click do not block a later one.
     */
    public boolean inputValid = true;

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {

                // Both fields are read fresh on every click, overwriting the values kept from
                // construction.
                keyPoints = EditTextUtils.getText(keyPointsInput);
                docType = EditTextUtils.getText(docTypeInput);

                inputValid = true;

                // Only the document type is required; empty key points go into the prompt as
                // nothing.
                if (docType.length() == 0) {
                    docTypeInput.setError("Please provide document type");
                    inputValid = false;
                }

                // An empty other-language entry marks that field, and the language check below is
                // what then clears inputValid.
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
                    // Subscribers send with no limit check. Example: type blog post, key points
                    // speed, price, language English gives Write a description for a blog post &
                    // key points are speed, price & keep the output language in English.
                    if (userInfo.subscribed) {

                        String prompt =
                                "Write a description for a " +
                                        docType +
                                        " & key points are " +
                                        keyPoints +
                                        " & keep the output language in " +
                                        language;

                        // The raw key points go along as the third argument next to the full
                        // prompt.
                        callAiServerApi(prompt,requestType, keyPoints);
                    } else {
                        // with a plan and a remaining limit nothing is sent
                        if (session != null){
                            if (limit == 0)
                                showPlanDialog();
                        }else {
                            // Without a plan, any nonzero limit lets the request through and 0
                            // opens the plan dialog.
                            if (limit != 0) {

                                String prompt =
                                        "Write a description for a " +
                                                docType +
                                                " & key points are " +
                                                keyPoints +
                                                " & keep the output language in " +
                                                language;

                                callAiServerApi(prompt, requestType, keyPoints);
                            } else
                                showPlanDialog();
                        }
                    }
                }
        }
    }
}
