/*
 * onCreateView binds the topic, key-point and language inputs, borrows the activity's toolbar and
 * generate button, and settles the limit from the plan or preferences. onClick checks the inputs,
 * then sends through callAiServerApi or asks for a plan through showPlanDialog. Key points are
 * required while the topic is never checked, so a prompt can carry an empty topic. The public
 * fields hold both the views and the last values read, and a nonzero limit stays with the instance
 * across rebuilt views.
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

/**
 * Screen that builds a hashtag prompt from a topic, key points and a language. The prompt is sent
 * only while the allowance is not used up.
 */
public class HashtagFragment extends BaseAiFragment implements View.OnClickListener {
    public View rootView;
    public PrefsHelper prefs;
    public Toolbar toolbar;
    public AppCompatButton generateButton;

    /**
     * Used only to set the topic hint.
     */
    public TextInputLayout topicLayout;
    public TextInputEditText topicInput, keyPointsInput;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout languageLayout, otherLanguageLayout;
    public TextInputEditText otherLanguageInput;

    /**
     * Read from the topic field on each click and passed as the third argument to callAiServerApi.
     */
    public String topic = "";
    public String
            keyPoints = "";
    public String language = "";


    public OptionAdapter languageAdapter;
    public ArrayList languageList;

    /**
     * 0 is reloaded when the view is built; 0 at click time without a plan opens the plan dialog.
     */
    public int limit;
    public int
            requestType = 0;

    public SubscriptionState userInfo;
    /**
     * Non-null switches the limit source to its quota and changes the unsubscribed branch of
     * onClick.
     */
    public PlanInfo session;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_hashtag, container, false);
        prefs = new PrefsHelper(getActivity());

        toolbar = getActivity().findViewById(R.id.toolbar);
        generateButton = getActivity().findViewById(R.id.btnWriteForMe);

        topicLayout = rootView.findViewById(R.id.tilTopic);
        topicInput = rootView.findViewById(R.id.eTextTopic);

        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);

        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        // Replaces any listener another fragment put on the shared activity button.
        generateButton.setOnClickListener(this);

        toolbar.setTitle(""+getResources().getString(R.string.label_home_create_ai));
        generateButton.setVisibility(View.VISIBLE);
        // The key points from the constructor seed the key-points field; the topic field starts
        // without a value from here.
        EditTextUtils.setText(new StringBuilder(""),keyPoints,keyPointsInput);
        topicLayout.setHint(""+getResources().getString(R.string.label_hashtag_for));

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // the limit comes from the plan when one was given, otherwise from preferences
        if (session == null) {
            // Only a 0 limit is reloaded, so a value set earlier on this instance is kept.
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
        // index 5.
        languageDropdown.setOnItemClickListener(new IndexedClickListener(this, 5));
        // The first array entry is the default language shown in the dropdown.
        language = ((OptionItem) languageList.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""),language,languageDropdown,false);
        if (languageList != null && languageList.size() > 0) {
            // The adapter is created once; on later view builds the existing one is attached to
            // the new view and refreshed.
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

    public HashtagFragment(){
    }

    /**
     * Only key points can be preset; topic starts empty.
     */
    public HashtagFragment(String keyPoints, int type, SubscriptionState userInfo, PlanInfo session) {
        this.keyPoints = keyPoints;
        this.requestType = type;
        this.userInfo = userInfo;
        this.session = session;
    }

    /**
     * Set to true at every click and cleared by each failed check.
     */
    public boolean inputValid = true;

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {

                // Both fields are read fresh on each click.
                topic = EditTextUtils.getText(topicInput);
                keyPoints = EditTextUtils.getText(keyPointsInput);

                inputValid = true;

                // Key points are the required input on this screen; the topic may be empty.
                if ((keyPoints.length()) == 0) {
                    keyPointsInput.setError("Please provide key points");
                    inputValid = false;
                }

                // An empty other-language entry marks that field and then fails the language check
                // just below.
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
                    // Example: topic coffee shop, key points latte, morning, language English
                    // gives Generate hashtag for coffee shop & key points are latte, morning &
                    // keep the language English.
                    if (userInfo.subscribed) {

                        String prompt =
                                "Generate hashtag for " +
                                        topic +
                                        " & key points are " +
                                        keyPoints +
                                        " & keep the language " +
                                        language;

                        // The topic, possibly empty, goes along as the third argument.
                        callAiServerApi(prompt, requestType, topic);
                    } else {
                        // with a plan and a remaining limit nothing is sent
                        if (session != null) {
                            // With a plan, a click does something only when the limit is 0.
                            if (limit == 0)
                                showPlanDialog();
                        }else {
                            // Without a plan, any nonzero limit sends the request; 0 shows the
                            // plan dialog.
                            if (limit != 0) {

                                String prompt =
                                        "Generate hashtag for " +
                                                topic +
                                                " & key points are " +
                                                keyPoints +
                                                " & keep the language " +
                                                language;

                                callAiServerApi(prompt, requestType, topic);
                            } else
                                showPlanDialog();
                        }
                    }
                }
        }
    }
}
