/*
 * Builds the prayer request form and sends it to the AI call. onCreateView inflates the form,
 * takes the toolbar and the write button from the hosting activity, and fills the prayer-for field
 * from the constructor prompt. It loads the quota and fills the language dropdown, defaulting to
 * its first entry. A click on the write button requires the prayer-for text and a language, treats
 * key points as optional, checks subscription and quota, and passes the built prompt to
 * callAiServerApi. Language picks go to an IndexedClickListener that receives this fragment and
 * the value 7.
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
import listeners.IndexedClickListener;
import models.OptionItem;
import prefs.PrefsHelper;
import subscription.PlanInfo;
import subscription.SubscriptionState;
import utils.EditTextUtils;

public class PrayerFragment extends BaseAiFragment implements View.OnClickListener {

    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton btnWriteForMe;
    /**
     * The one required free-text field; an empty value sets an error on it and blocks the call.
     */
    public TextInputEditText eTextPrayerFor;

    public TextInputLayout tilKeyPoints;
    public TextInputEditText eTextKeyPoints;

    public TextInputLayout tilSelectLanguage;
    public AutoCompleteTextView acSelectLanguage;
    public TextInputLayout tilOtherLanguage;
    public TextInputEditText eTextOtherLanguage;

    public PrefsHelper prefHelper;

    public OptionAdapter languageAdapter;
    public ArrayList languageItems;

    public int contentId = 0;

    public String prayerFor = "";
    /**
     * Optional and never checked, so it may be empty when the prompt is built and when it is
     * passed as the last argument.
     */
    public String keyPoints = "";
    public String language = "";
    public int quota = 0;
    public boolean valid = true;
    public SubscriptionState subscriptionState;
    public PlanInfo planInfo;

    public PrayerFragment(String prompt, int contentId, SubscriptionState subscriptionState, PlanInfo planInfo) {
        // The prompt fills the prayer-for field, not the key-points field, when the view is
        // created.
        this.prayerFor = prompt;
        this.contentId = contentId;
        this.subscriptionState = subscriptionState;
        this.planInfo = planInfo;
    }

    /**
     * Leaves subscriptionState null, while onClick reads subscriptionState.subscribed after the
     * checks pass, so that path needs the four-argument constructor.
     */
    public PrayerFragment() {

    }

    /**
     * valid is reset on every click; both checks run before anything returns, so an empty
     * prayer-for and an empty language can be flagged by the same click.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnWriteForMe) {
            prayerFor = EditTextUtils.getText(eTextPrayerFor);
            keyPoints = EditTextUtils.getText(eTextKeyPoints);
            valid = true;
            if (prayerFor.length() == 0) {
                eTextPrayerFor.setError("Please provide details for which you want to generate prayer");
                valid = false;
            }

            // An empty typed language gets an error here and then fails the language check below,
            // which clears valid.
            if (tilOtherLanguage.getVisibility() == View.VISIBLE) {
                language = EditTextUtils.getText(eTextOtherLanguage);
                if (language.length() == 0) {
                    eTextOtherLanguage.setError("Please enter other language here");
                }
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
                // Example: prayerFor "my family", keyPoints "" and language "English" give "Write
                // a Prayer for my family & key points are  & keep the language English"; unlike
                // the other forms, keyPoints rather than prayerFor is the last argument.
                callAiServerApi("Write a Prayer for " + prayerFor + " & key points are " + keyPoints + " & keep the language " + language, contentId, keyPoints);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_prayer, container, false);
        prefHelper = new PrefsHelper(getActivity());
        // The toolbar and write button come from the activity's layout; setting this fragment as
        // the button's listener replaces any earlier one.
        toolbar = getActivity().findViewById(R.id.toolbar);
        btnWriteForMe = getActivity().findViewById(R.id.btnWriteForMe);

        eTextPrayerFor = rootView.findViewById(R.id.eTextPrayerFor);

        tilKeyPoints = rootView.findViewById(R.id.tilKeyPoints);
        eTextKeyPoints = rootView.findViewById(R.id.eTextKeyPoints);

        tilSelectLanguage = rootView.findViewById(R.id.tilSelectLanguage);
        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage);

        tilOtherLanguage = rootView.findViewById(R.id.tilOtherLanguage);
        eTextOtherLanguage = rootView.findViewById(R.id.eTextOtherLanguage);

        btnWriteForMe.setOnClickListener(this);

        toolbar.setTitle("" + getResources().getString(R.string.label_home_create_ai));
        btnWriteForMe.setVisibility(View.VISIBLE);
        EditTextUtils.setText(new StringBuilder(""), prayerFor, eTextPrayerFor);
        tilKeyPoints.setHint("Key Points(Optional)");

        //set dropdown background color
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


        // language
        String[] sLanguages = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < sLanguages.length; i++) {
            OptionItem item = new OptionItem();
            item.title = sLanguages[i];
            languageItems.add(item);
        }

        acSelectLanguage.setOnItemClickListener(new IndexedClickListener(this, 7));
        // The language array needs at least one entry, since get(0) runs before the size check;
        // entry 0 is the default shown.
        language = ((OptionItem) languageItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), language, acSelectLanguage, false);
        if (languageItems != null && languageItems.size() > 0) {
            // languageAdapter is kept on this instance, so a later onCreateView reattaches the
            // first adapter rather than building one over the list just created.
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
