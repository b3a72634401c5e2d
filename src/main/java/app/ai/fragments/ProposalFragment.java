/*
 * Builds the screen that turns a proposal subject, optional key points, a tone and a language into
 * one AI request. onCreateView inflates the layout and finds the toolbar and write button in the
 * host activity. It fills the tone and language drop-downs from string arrays with their first
 * entries preselected, and wires each to a ToneLanguageListener with kind 0 or 1. Those listeners
 * write tone and language and toggle the "other" layouts. onClick then reads these fields,
 * validates them, applies the subscription gate and hands the request, itemId and subject to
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

import com.app.ai.prayers.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import adapters.OptionAdapter;
import base.BaseAiFragment;
import subscription.PlanInfo;
import subscription.SubscriptionState;
import models.OptionItem;
import prefs.PrefsHelper;
import androidx.core.content.ContextCompat;
import utils.EditTextUtils;

/**
 * Fragment class for the create ai proposal screen.
 */
public class ProposalFragment extends BaseAiFragment implements View.OnClickListener {
    public View rootView;

    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public TextInputLayout keyPointsLayout,
            toneLayout, otherToneLayout,
            languageLayout, otherLanguageLayout;
    public TextInputEditText proposalInput, keyPointsInput,
            otherToneInput,
            otherLanguageInput;
    public AutoCompleteTextView toneSelect, languageSelect;

    /**
     * tone and language are written both here and by ToneLanguageListener; an empty value means
     * "other" was picked and no text has been typed yet.
     */
    public String proposalFor = "", keyPoints = "", tone = "", language = "";
    /**
     * Item id passed unchanged to callAiServerApi.
     */
    public int itemId = 0;
    /**
     * Zero means not loaded; onCreateView fills it only while zero, and the subscription gate in
     * onClick shows the plan dialog when it stays zero.
     */
    public int currentId = 0;
    /**
     * Reset on each click; each failed check clears it.
     */
    public boolean valid = true;

    public PrefsHelper settings;
    public SubscriptionState session;
    public PlanInfo draft;

    public ArrayList toneList;
    public OptionAdapter toneAdapter;

    public ArrayList languageList;
    public OptionAdapter languageAdapter;

    /**
     * Default constructor.
     */
    public ProposalFragment() {
    }

    /**
     * Overloaded constructor.
     *
     * @param proposalFor initial proposal subject
     * @param itemId item id sent with the request
     * @param session subscription state
     * @param draft plan info, may be null
     */
    public ProposalFragment(String proposalFor, int itemId, SubscriptionState session, PlanInfo draft) {
        // Stored until onCreateView, where proposalFor becomes the starting text of the subject
        // input.
        this.proposalFor = proposalFor;
        this.itemId = itemId;
        this.session = session;
        this.draft = draft;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_ai_proposal, container, false);

        settings = new PrefsHelper(getActivity());

        // The toolbar and button belong to the host activity, not rootView; if either id is absent
        // there, findViewById returns null and the listener setup below throws.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        proposalInput = rootView.findViewById(R.id.eTextProposalFor);

        keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);

        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneSelect = rootView.findViewById(R.id.acSelectTone);

        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);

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
        EditTextUtils.setText(new StringBuilder(""), proposalFor, proposalInput);
        // Only the key-points field gets a hint here, and onClick never rejects empty key points.
        keyPointsLayout.setHint("Key Points(optional)");
        toneSelect.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageSelect.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Takes the draft's quota when a draft was given, else the stored value, and only while
        // currentId is still zero, so a value from an earlier view is kept.
        if (draft == null) {
            if (currentId == 0) {
                currentId = settings.getQuota();
            }
        } else {
            if (currentId == 0) {
                currentId = draft.quota;
            }
        }

        // set tones list
        String[] tones = getResources().getStringArray(R.array.ai_create_section_tone_list);
        // Rebuilt on each view creation; titles follow the array order, which ToneLanguageListener
        // relies on when it indexes this list by click position.
        toneList = new ArrayList();
        for (int i = 0; i < tones.length; i++) {
            OptionItem option = new OptionItem();
            option.title = tones[i];
            toneList.add(option);
        }

        // set tone selection listener
        toneSelect.setOnItemClickListener(new ToneLanguageListener(this, 0));

        // get tone at index 0
        tone = ((OptionItem) toneList.get(0)).title;
        // tone starts as the first entry, so an empty tone array throws at get(0); the drop-down
        // text is set to match.
        EditTextUtils.setDropDownText(new StringBuilder(""), tone, toneSelect, false);

        // update tone list
        if (toneList != null) {
            if (toneList.size() > 0) {
                // An adapter kept from an earlier view is rebound and refreshed instead of being
                // built again.
                if (toneAdapter == null) {
                    toneAdapter = new OptionAdapter(getActivity(), toneList);
                    toneSelect.setAdapter(toneAdapter);
                } else {
                    toneSelect.setAdapter(toneAdapter);
                    toneSelect.invalidate();
                    toneAdapter.notifyDataSetChanged();
                }
            }
        }

        // set languages list
        String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageList = new ArrayList();
        for (int i = 0; i < languages.length; i++) {
            OptionItem option = new OptionItem();
            option.title = languages[i];
            languageList.add(option);
        }

        // set language selection listener
        languageSelect.setOnItemClickListener(new ToneLanguageListener(this, 1));

        // get language at index 0
        language = ((OptionItem) languageList.get(0)).title;
        // Same rule as for tone: the first language is preselected, and an empty array throws at
        // get(0).
        EditTextUtils.setDropDownText(new StringBuilder(""), language, languageSelect, false);

        // update language list
        if (languageList != null) {
            if (languageList.size() > 0) {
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
        // Only the write button is handled. For subject "web app", no key points, tone "Formal"
        // and language "English", the request reads "Create a Proposal for web app & key points  &
        // keep the tone Formal & keep the language English".
        if (view.getId() == R.id.btnWriteForMe) {
            // get input
            proposalFor = EditTextUtils.getText(proposalInput);
            // Key points are read but never validated, so an empty value still goes into the
            // request.
            keyPoints = EditTextUtils.getText(keyPointsInput);

            // reset
            valid = true;

            // validate input
            if (proposalFor.length() == 0) {
                proposalInput.setError("Please provide details for which you want to generate proposal");
                valid = false;
            }

            // A visible layout means "other" was chosen; the typed text then replaces tone, and an
            // empty entry also fails the tone check below.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = EditTextUtils.getText(otherToneInput);
                if (tone.length() == 0) otherToneInput.setError("Please enter other type here");
            }

            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = EditTextUtils.getText(otherLanguageInput);
                if (language.length() == 0) otherLanguageInput.setError("Please enter other language here");
            }

            if (tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                valid = false;
            }

            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                valid = false;
            }

            // if everything is fine
            if (valid) {
                // without a subscription, ask for a plan or stop here
                if (!session.subscribed) {
                    // Without a subscription, the request is sent only when there is no draft and
                    // currentId is nonzero; with a draft the method returns here every time,
                    // showing the plan dialog first if currentId is zero.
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
                String request = "Create a Proposal for " +
                        proposalFor +
                        " & key points " +
                        keyPoints +
                        " & keep the tone " +
                        tone +
                        " & keep the language " + language;

                // send request
                callAiServerApi(request, itemId, proposalFor);
            }
        }
    }
}
