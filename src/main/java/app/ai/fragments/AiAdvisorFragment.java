/*
 * Builds the advice request form: a key-points field plus topic and language dropdowns, each with
 * a hidden free-text field used when "other" is picked. onCreateView fills both dropdowns from
 * string-array resources and preselects their first entries. It hands item picks to
 * AdvisorItemClickListener, which writes selectedTopic and selectedLanguage and toggles the other
 * fields on this fragment directly. onClick, wired to the host activity's write button, reads the
 * form, marks missing fields and checks subscription and quota state. It then passes a composed
 * prompt to callAiServerApi from the base class.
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

import subscription.PlanInfo;
import subscription.SubscriptionState;
import adapters.OptionAdapter;
import base.BaseAiFragment;
import androidx.core.content.ContextCompat;
import models.OptionItem;
import prefs.PrefsHelper;
import utils.EditTextUtils;

public class AiAdvisorFragment extends BaseAiFragment implements View.OnClickListener {

    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public PlanInfo userProfile;
    public TextInputLayout tilKeyPoints;
    public TextInputEditText etKeyPoints;
    public TextInputLayout tilSelectTopic;
    public AutoCompleteTextView acSelectTopic;
    public TextInputLayout tilOtherTopic;
    public TextInputEditText etOtherTopic;
    public TextInputLayout tilSelectLanguage;
    public AutoCompleteTextView acSelectLanguage;
    public TextInputLayout tilOtherLanguage;
    public TextInputEditText etOtherLanguage;
    public ArrayList topicItems;
    public OptionAdapter topicAdapter;
    public ArrayList languageItems;
    public OptionAdapter languageAdapter;
    public PrefsHelper sessionHelper;
    /**
     * keyPoints seeds the key-points field on each view creation and is replaced by that field's
     * text on every click. Both selections are reset to the first dropdown entries in onCreateView
     * and changed by AdvisorItemClickListener.
     */
    public String keyPoints = "", selectedTopic = "", selectedLanguage = "";
    /**
     * userId is filled in onCreateView only while it is still zero, and zero is the value onClick
     * checks before showing the plan dialog.
     */
    public int contentType = 0, userId = 0;
    public SubscriptionState subscription;
    public boolean isValid = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_advisor, container, false);
        sessionHelper = new PrefsHelper(getActivity());
        // The toolbar and write button are looked up in the host activity rather than this layout.
        // The fragment retitles the toolbar, shows the button and takes over its click listener.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        tilKeyPoints = rootView.findViewById(R.id.tilKeyPoints);
        etKeyPoints = rootView.findViewById(R.id.eTextKeyPoints);
        tilSelectTopic = rootView.findViewById(R.id.tilSelectTopic);
        acSelectTopic = rootView.findViewById(R.id.acSelectTopic);
        tilOtherTopic = rootView.findViewById(R.id.tilOtherTopic);
        etOtherTopic = rootView.findViewById(R.id.eTextOtherTopic);
        tilSelectLanguage = rootView.findViewById(R.id.tilSelectLanguage);
        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage);
        tilOtherLanguage = rootView.findViewById(R.id.tilOtherLanguage);
        etOtherLanguage = rootView.findViewById(R.id.eTextOtherLanguage);
        writeButton.setOnClickListener(this);
        toolbar.setTitle("" + getResources().getString(R.string.label_home_create_ai));
        writeButton.setVisibility(View.VISIBLE);
        EditTextUtils.setText(new StringBuilder(""), keyPoints, etKeyPoints);
        tilKeyPoints.setHint("Enter Advice Description");
        acSelectTopic.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectLanguage.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        // The quota comes from the passed profile when there is one and from PrefsHelper
        // otherwise. A nonzero userId already held is kept either way.
        if (userProfile == null) {
            if (userId == 0)
                userId = sessionHelper.getQuota();
        } else {
            if (userId == 0)
                userId = userProfile.quota;
        }
        String[] topic_list = getResources().getStringArray(R.array.ai_create_section_topic_list);
        topicItems = new ArrayList<>();
        for (int i = 0; i < topic_list.length; i++) {
            OptionItem item = new OptionItem();
            item.title = topic_list[i];
            topicItems.add(item);
        }
        acSelectTopic.setOnItemClickListener(new AdvisorItemClickListener(this, 0));
        // The selection is reset to the first resource entry on every view creation, so an earlier
        // pick does not carry over to a recreated view.
        selectedTopic = ((OptionItem) topicItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), selectedTopic, acSelectTopic, false);
        if (topicItems != null && topicItems.size() > 0) {
            // The adapter is created only once. When the view is created again, the existing
            // adapter is set on the new view and notified.
            if (topicAdapter == null) {
                topicAdapter = new OptionAdapter(getActivity(), topicItems);
                acSelectTopic.setAdapter(topicAdapter);
            } else {
                acSelectTopic.setAdapter(topicAdapter);
                acSelectTopic.invalidate();
                topicAdapter.notifyDataSetChanged();
            }
        }
        String[] language_list = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < language_list.length; i++) {
            OptionItem item = new OptionItem();
            item.title = language_list[i];
            languageItems.add(item);
        }
        acSelectLanguage.setOnItemClickListener(new AdvisorItemClickListener(this, 1));
        selectedLanguage = ((OptionItem) languageItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), selectedLanguage, acSelectLanguage, false);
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

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {
            keyPoints = EditTextUtils.getText(etKeyPoints);
            isValid = true;
            if (keyPoints.length() == 0) {
                etKeyPoints.setError("Please provide key points");
                isValid = false;
            }
            // A visible other field means "other" was picked, so its text becomes the selection.
            // If that text is blank, the selection stays empty and the empty check below marks the
            // form invalid.
            if (tilOtherTopic.getVisibility() == View.VISIBLE) {
                selectedTopic = EditTextUtils.getText(etOtherTopic);
                if (selectedTopic.length() == 0)
                    etOtherTopic.setError("Please enter other genre here");
            }
            if (tilOtherLanguage.getVisibility() == View.VISIBLE) {
                selectedLanguage = EditTextUtils.getText(etOtherLanguage);
                if (selectedLanguage.length() == 0)
                    etOtherLanguage.setError("Please enter other language here");
            }
            // Every failed check sets its own error in one pass rather than stopping at the first.
            if (selectedTopic.length() == 0) {
                tilSelectTopic.setError("Please select at least one");
                isValid = false;
            }
            if (selectedLanguage.length() == 0) {
                tilSelectLanguage.setError("Please select at least one");
                isValid = false;
            }
            if (isValid) {
                if (!subscription.subscribed) {
                    if (userProfile != null) {
                        if (userId != 0)
                            return;
                        showPlanDialog();
                        return;
                    }
                    // Without a profile, a zero userId shows the plan dialog and ends the click;
                    // any nonzero value falls through to the request.
                    if (userId == 0) {
                        showPlanDialog();
                        return;
                    }
                }
                // Example: topic "Health", key points "sleep better" and language "English" give
                // "Advise me on Health & key points are sleep better & keep the language English".
                // contentType and the raw key points are passed alongside.
                callAiServerApi("Advise me on " + selectedTopic + " & key points are " + keyPoints + " & keep the language " + selectedLanguage, contentType, keyPoints);
            }
        }
    }

    public AiAdvisorFragment() {
    }

    /**
     * Stores the initial key points for the form, the content type sent with each request, the
     * subscription state checked on submit, and a profile whose quota can seed userId.
     */
    public AiAdvisorFragment(String key_points, int content_type, SubscriptionState purchase, PlanInfo user_profile) {
        keyPoints = key_points;
        contentType = content_type;
        subscription = purchase;
        userProfile = user_profile;
    }
}
