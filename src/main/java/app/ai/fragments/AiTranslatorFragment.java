/*
 * Builds the translation request form: a text field for the source text and a language dropdown
 * with a hidden free-text field for "other". onCreateView relabels the shared write button and the
 * field hint from string resources. It fills the dropdown from the language resource, preselects
 * its first entry and attaches an IndexedClickListener built with this fragment and 9. onClick
 * reads the text and target language, marks whichever is missing and checks subscription and quota
 * state. It then sends a "Translate this" prompt through callAiServerApi from the base class.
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
import listeners.IndexedClickListener;
import models.OptionItem;
import prefs.PrefsHelper;
import utils.EditTextUtils;

public class AiTranslatorFragment extends BaseAiFragment implements View.OnClickListener {

    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public PlanInfo userProfile;
    public TextInputLayout tilKeyPoints;
    public TextInputEditText etKeyPoints;
    public TextInputLayout tilSelectLanguage;
    public AutoCompleteTextView acSelectLanguage;
    public TextInputLayout tilOtherLanguage;
    public TextInputEditText etOtherLanguage;
    public ArrayList languageItems;
    public OptionAdapter languageAdapter;
    public PrefsHelper sessionHelper;
    /**
     * keyText seeds the text field on each view creation and is replaced by the field's text on
     * every click. selectedLanguage is reset to the first list entry in onCreateView.
     */
    public String keyText = "", selectedLanguage = "";
    public int contentType = 0, userId = 0;
    public SubscriptionState subscription;
    public boolean isValid = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_translator, container, false);
        sessionHelper = new PrefsHelper(getActivity());
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        tilKeyPoints = rootView.findViewById(R.id.tilKeyPoints);
        etKeyPoints = rootView.findViewById(R.id.eTextKeyPoints);
        tilSelectLanguage = rootView.findViewById(R.id.tilSelectLanguage);
        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage);
        tilOtherLanguage = rootView.findViewById(R.id.tilOtherLanguage);
        etOtherLanguage = rootView.findViewById(R.id.eTextOtherLanguage);
        writeButton.setOnClickListener(this);
        toolbar.setTitle("" + getResources().getString(R.string.label_home_create_ai));
        writeButton.setVisibility(View.VISIBLE);
        // The write button is shared with the host activity, so this fragment sets its own label
        // each time the view is created.
        writeButton.setText("" + getResources().getString(R.string.label_translate_button));
        EditTextUtils.setText(new StringBuilder(""), keyText, etKeyPoints);
        tilKeyPoints.setHint("" + getResources().getString(R.string.label_enter_text_to_translate));
        acSelectLanguage.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        // The quota comes from the passed profile if present, otherwise from PrefsHelper, and is
        // taken only while userId is still zero.
        if (userProfile == null) {
            if (userId == 0)
                userId = sessionHelper.getQuota();
        } else {
            if (userId == 0)
                userId = userProfile.quota;
        }
        String[] language_list = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < language_list.length; i++) {
            OptionItem item = new OptionItem();
            item.title = language_list[i];
            languageItems.add(item);
        }
        acSelectLanguage.setOnItemClickListener(new IndexedClickListener(this, 9));
        // The language resets to the first list entry on every view creation.
        selectedLanguage = ((OptionItem) languageItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), selectedLanguage, acSelectLanguage, false);
        if (languageItems != null && languageItems.size() > 0) {
            // The adapter is built only the first time, and later view creations set the existing
            // one on the new view and notify it.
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
            keyText = EditTextUtils.getText(etKeyPoints);
            isValid = true;
            if (keyText.length() == 0) {
                etKeyPoints.setError("Please provide text of which you want to translate");
                isValid = false;
            }
            // A visible other field replaces the selection with its text. A blank entry leaves the
            // language empty, and the next check marks the form invalid.
            if (tilOtherLanguage.getVisibility() == View.VISIBLE) {
                selectedLanguage = EditTextUtils.getText(etOtherLanguage);
                if (selectedLanguage.length() == 0)
                    etOtherLanguage.setError("Please enter other language here");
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
                    // With no profile, a zero userId shows the plan dialog and ends the click,
                    // while a nonzero one falls through to the request.
                    if (userId == 0) {
                        showPlanDialog();
                        return;
                    }
                }
                // Example: text "good morning" and language "French" give the prompt "Translate
                // this good morning into French". The raw text is also passed on its own with
                // contentType.
                callAiServerApi("Translate this " + keyText + " into " + selectedLanguage, contentType, keyText);
            }
        }
    }

    public AiTranslatorFragment() {
    }

    /**
     * Stores the initial source text, the content type sent with each request, the subscription
     * state checked on submit, and a profile whose quota can seed userId.
     */
    public AiTranslatorFragment(String key_text, int content_type, SubscriptionState purchase, PlanInfo user_profile) {
        keyText = key_text;
        contentType = content_type;
        subscription = purchase;
        userProfile = user_profile;
    }
}
