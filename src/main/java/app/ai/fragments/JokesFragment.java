/*
 * Collects a joke topic and a language, builds a joke prompt and sends it with callAiServerApi
 * when allowed. The type field does double duty: it picks the toolbar title in onCreateView and is
 * passed as the request type in onClick. onCreateView also takes over the activity's generate
 * button, fills the language dropdown and fixes the limit from the plan or preferences. onClick
 * reads the topic from the key-points field, validates it and the language, then checks
 * subscription, plan and limit in that order.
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

public class JokesFragment extends BaseAiFragment implements View.OnClickListener {
    public View rootView;
    public PrefsHelper prefs;
    public Toolbar toolbar;
    public AppCompatButton generateButton;

    /**
     * Its text is treated as the joke topic.
     */
    public TextInputEditText keyPointsInput;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout languageLayout, otherLanguageLayout;
    public TextInputEditText otherLanguageInput;

    /**
     * Seeds the key-points field when the view is built, and is overwritten by that field's text
     * on every click.
     */
    public String
            topic = "";
    public String language = "";


    public OptionAdapter languageAdapter;
    public ArrayList languageList;

    public int limit;
    /**
     * Both the toolbar-title selector and the request type sent with the prompt.
     */
    public int
            type = 0;

    public SubscriptionState userInfo;
    public PlanInfo session;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_jokes, container, false);
        prefs = new PrefsHelper(getActivity());

        toolbar = getActivity().findViewById(R.id.toolbar);
        generateButton = getActivity().findViewById(R.id.btnWriteForMe);

        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);

        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        generateButton.setOnClickListener(this);

        // Only 0, 5 and 6 set a title; any other value leaves the toolbar title as the activity
        // had it.
        if (type == 0) {
            toolbar.setTitle(""+getResources().getString(R.string.label_home_create_ai));
        }else if (type == 5) {
            toolbar.setTitle(""+getResources().getString(R.string.label_create_outline));
        }else if (type == 6) {
            toolbar.setTitle(""+getResources().getString(R.string.label_plot_twist_gen));
        }
        generateButton.setVisibility(View.VISIBLE);
        // The topic given at construction is passed to the key-points field.
        EditTextUtils.setText(new StringBuilder(""),topic,keyPointsInput);

        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // the limit comes from the plan when one was given, otherwise from preferences
        if (session == null) {
            // A 0 limit is reloaded here; a nonzero value already on this instance is kept.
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

        // Dropdown picks go to an IndexedClickListener built with this fragment and the index 6.
        languageDropdown.setOnItemClickListener(new IndexedClickListener(this, 6));
        language = ((OptionItem) languageList.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""),language,languageDropdown,false);
        if (languageList != null && languageList.size() > 0) {
            // The adapter is kept on the instance and reused for a rebuilt view, attached to the
            // new dropdown and refreshed.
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
     * Type 0 gives the create title; userInfo and session stay null.
     */
    public JokesFragment(){
        this.type = 0;
    }

    /**
     * type chooses the toolbar title and is also the request type.
     */
    public JokesFragment(String topic, int type, SubscriptionState userInfo, PlanInfo session) {
        this.type = type;
        this.topic = topic;
        this.userInfo = userInfo;
        this.session = session;
    }

    public boolean inputValid = true;

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {

                // The key-points field supplies the topic on each click.
                topic = EditTextUtils.getText(keyPointsInput);

                inputValid = true;

                // An empty topic fails validation.
                if ((topic.length()) == 0) {
                    keyPointsInput.setError("Please provide key points");
                    inputValid = false;
                }

                // When the other-language field is showing, its text replaces the dropdown choice;
                // empty text fails the check below.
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
                    // Example: topic cats and language English give Write a Joke on cats & keep
                    // the language English.
                    if (userInfo.subscribed) {

                        String prompt =
                                "Write a Joke on " +
                                        topic +
                                        " & keep the language " +
                                        language;

                        // type, not a separate request field, is sent as the request type.
                        callAiServerApi(prompt, type, topic);
                    } else {
                        // with a plan and a remaining limit nothing is sent
                        if (session != null) {
                            // With a plan, only a 0 limit leads to the plan dialog.
                            if (limit == 0)
                                showPlanDialog();
                        }else {
                            // Without a plan, any nonzero limit sends the prompt and 0 opens the
                            // plan dialog.
                            if (limit != 0) {

                                String prompt =
                                        "Write a Joke on " +
                                                topic +
                                                " & keep the language " +
                                                language;

                                callAiServerApi(prompt, type, topic);
                            } else
                                showPlanDialog();
                        }
                    }
                }
        }
    }
}
