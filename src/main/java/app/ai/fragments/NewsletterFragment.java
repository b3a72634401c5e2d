/*
 * Builds the newsletter request form and sends it to the AI call. onCreateView inflates the form,
 * takes the toolbar and the write button from the hosting activity, and fills the key-points field
 * from the constructor prompt. It also loads the quota and fills the tone and language dropdowns,
 * using the first entry of each as the default. A click on the write button reads the fields,
 * marks empty required ones with errors, and checks subscription and quota. It then passes a
 * prompt built from topic, tone and language to callAiServerApi. Dropdown clicks go to a
 * SelectionItemClickListener, which receives this fragment and a dropdown index.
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

public class NewsletterFragment extends BaseAiFragment implements View.OnClickListener {

    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton btnWriteForMe;
    public TextInputLayout tilKeyPoints;
    public TextInputEditText eTextKeyPoints;
    public TextInputLayout tilSelectTone;
    public AutoCompleteTextView acSelectTone;
    public TextInputLayout tilOtherTone;
    public TextInputEditText eTextOtherTone;

    public TextInputLayout tilSelectLanguage;
    public AutoCompleteTextView acSelectLanguage;
    public TextInputLayout tilOtherLanguage;
    public TextInputEditText eTextOtherLanguage;

    public PrefsHelper prefHelper;

    public OptionAdapter toneAdapter;
    /**
     * Raw list of OptionItem entries, so every read casts back to OptionItem; a position in this
     * list matches the same position in the dropdown adapter built from it.
     */
    public ArrayList toneItems;

    public OptionAdapter languageAdapter;
    public ArrayList languageItems;

    public int contentId = 0;

    /**
     * Starts as the constructor prompt and is overwritten from the key-points field on every click
     * of the write button.
     */
    public String topic = "";
    /**
     * onCreateView sets this and language to the first entry of their string arrays; when the
     * matching "other" layout is visible, onClick replaces them with the typed text.
     */
    public String tone = "";
    public String language = "";
    /**
     * Stays 0 until onCreateView loads it; a loaded value of 0 is loaded again on the next view
     * creation, while a non-zero value is kept for the life of this instance.
     */
    public int quota = 0;
    public boolean valid = true;
    public SubscriptionState subscriptionState;
    public PlanInfo planInfo;

    /**
     * The prompt only fills the key-points field when the view is created; contentId is passed
     * unchanged to every callAiServerApi call.
     */
    public NewsletterFragment(String prompt, int contentId, SubscriptionState subscriptionState, PlanInfo planInfo) {
        this.topic = prompt;
        this.contentId = contentId;
        this.subscriptionState = subscriptionState;
        this.planInfo = planInfo;
    }

    /**
     * Leaves subscriptionState null, yet onClick reads subscriptionState.subscribed once the input
     * passes, so a click that gets that far needs an instance from the four-argument constructor.
     */
    public NewsletterFragment() {

    }

    /**
     * valid is reset first so a failed earlier click does not block this one, and every check runs
     * before any return, so one click can flag several fields at once.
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
            // An empty typed tone gets its own error on the text field here and then also fails
            // the tone check below, which is what clears valid.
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
            // Covers both a dropdown choice that left tone empty and an empty typed tone; the
            // error goes on the dropdown layout, not on the text field.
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
                // Example: topic "Spring sale", tone "Friendly" and language "English" give "Write
                // a Newsletter on Spring sale and keep the tone Friendly & auto detect the key
                // points language & write in the same detected language English"; topic is also
                // passed as the last argument.
                callAiServerApi("Write a Newsletter on " + topic + " and keep the tone " + tone + " & auto detect the key points language & write in the same detected language " + language, contentId, topic);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_newsletter, container, false);
        prefHelper = new PrefsHelper(getActivity());
        // The toolbar and write button live in the activity's layout, not in rootView; setting
        // this fragment as the button's click listener replaces any earlier listener, so the form
        // created last handles the click.
        toolbar = getActivity().findViewById(R.id.toolbar);
        btnWriteForMe = getActivity().findViewById(R.id.btnWriteForMe);

        tilKeyPoints = rootView.findViewById(R.id.tilKeyPoints);
        eTextKeyPoints = rootView.findViewById(R.id.eTextKeyPoints);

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
        tilKeyPoints.setHint("Write Newsletter on");

        //set dropdown background color
        acSelectTone.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectLanguage.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));


        // Without planInfo the quota comes from stored preferences, otherwise from planInfo.quota;
        // either way it is loaded only while quota is still 0.
        if (planInfo == null) {
            if (quota == 0) {
                quota = prefHelper.getQuota();
            }
        } else {
            if (quota == 0) {
                quota = planInfo.quota;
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

        acSelectTone.setOnItemClickListener(new SelectionItemClickListener(this, 0));
        // The tone array needs at least one entry, since get(0) runs before the size check below;
        // entry 0 becomes the default tone shown in the dropdown.
        tone = ((OptionItem) toneItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), tone, acSelectTone, false);
        if (toneItems != null && toneItems.size() > 0) {
            // toneAdapter outlives the view on this instance, so a later onCreateView reattaches
            // the adapter made on the first pass instead of building one over the list just
            // created.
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

        acSelectLanguage.setOnItemClickListener(new SelectionItemClickListener(this, 1));
        // Same default rule as tone: language starts as entry 0 of its array, and that array must
        // not be empty.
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
