/*
 * Builds the script request form: a key-points field and three dropdowns for type, genre and
 * language, each paired with a hidden free-text field for "other". onCreateView fills every
 * dropdown from a string-array resource and preselects its first entry. It routes picks to
 * ScriptItemClickListener with mode 0, 1 or 2, and that listener writes selectedType,
 * selectedGenre and selectedLanguage and toggles the other fields on this fragment. onClick, wired
 * to the host activity's write button, reads the form, sets an error on each missing part and
 * checks subscription and quota state. Only then does it send a composed prompt through
 * callAiServerApi from the base class.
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

public class AiScriptFragment extends BaseAiFragment implements View.OnClickListener {

    public View rootView;
    public AppCompatButton writeButton;
    public Toolbar toolbar;
    public PlanInfo userProfile;
    public TextInputEditText etKeyPoints;
    public TextInputLayout tilSelectType;
    public AutoCompleteTextView acSelectType;
    public TextInputLayout tilOtherType;
    public TextInputEditText etOtherType;
    public TextInputLayout tilSelectGenre;
    public AutoCompleteTextView acSelectGenre;
    public TextInputLayout tilOtherGenre;
    public TextInputEditText etOtherGenre;
    public TextInputLayout tilSelectLanguage;
    public AutoCompleteTextView acSelectLanguage;
    public TextInputLayout tilOtherLanguage;
    public TextInputEditText etOtherLanguage;
    public ArrayList typeItems;
    public OptionAdapter typeAdapter;
    public ArrayList genreItems;
    public OptionAdapter genreAdapter;
    public ArrayList languageItems;
    public OptionAdapter languageAdapter;
    public PrefsHelper sessionHelper;
    /**
     * keyPoints seeds the key-points field on each view creation and is replaced by that field's
     * text on every click. The three selections are reset to the first entries of their lists in
     * onCreateView and later written by ScriptItemClickListener.
     */
    public String keyPoints = "", selectedType = "", selectedGenre = "", selectedLanguage = "";
    /**
     * userId holds a quota value and is filled in onCreateView only while it is zero. onClick
     * treats zero as the case for the plan dialog.
     */
    public int contentType = 0, userId = 0;
    public SubscriptionState subscription;
    public boolean isValid = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_script, container, false);
        sessionHelper = new PrefsHelper(getActivity());
        // The toolbar and write button are found in the host activity, not in this layout. The
        // fragment sets the title, shows the button and replaces its click listener with this
        // fragment.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        etKeyPoints = rootView.findViewById(R.id.eTextKeyPoints);
        tilSelectType = rootView.findViewById(R.id.tilSelectType);
        acSelectType = rootView.findViewById(R.id.acSelectType);
        tilOtherType = rootView.findViewById(R.id.tilOtherType);
        etOtherType = rootView.findViewById(R.id.eTextOtherType);
        tilSelectGenre = rootView.findViewById(R.id.tilSelectGenre);
        acSelectGenre = rootView.findViewById(R.id.acSelectGenre);
        tilOtherGenre = rootView.findViewById(R.id.tilOtherGenre);
        etOtherGenre = rootView.findViewById(R.id.eTextOtherGenre);
        tilSelectLanguage = rootView.findViewById(R.id.tilSelectLanguage);
        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage);
        tilOtherLanguage = rootView.findViewById(R.id.tilOtherLanguage);
        etOtherLanguage = rootView.findViewById(R.id.eTextOtherLanguage);
        writeButton.setOnClickListener(this);
        toolbar.setTitle("" + getResources().getString(R.string.label_home_create_ai));
        writeButton.setVisibility(View.VISIBLE);
        // Restores the key points given to the constructor or read on the last click into the new
        // view.
        EditTextUtils.setText(new StringBuilder(""), keyPoints, etKeyPoints);
        acSelectType.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectGenre.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectLanguage.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        // A passed profile supplies the quota, otherwise PrefsHelper does. A nonzero userId from
        // an earlier view creation is left as is.
        if (userProfile == null) {
            if (userId == 0)
                userId = sessionHelper.getQuota();
        } else {
            if (userId == 0)
                userId = userProfile.quota;
        }
        String[] type_list = getResources().getStringArray(R.array.ai_create_section_type_list);
        typeItems = new ArrayList<>();
        for (int i = 0; i < type_list.length; i++) {
            OptionItem item = new OptionItem();
            item.title = type_list[i];
            typeItems.add(item);
        }
        // Mode 0 makes the listener read typeItems and update the type fields; genre uses 1 and
        // language uses 2 below.
        acSelectType.setOnItemClickListener(new ScriptItemClickListener(this, 0));
        // Each view creation resets the type to the first list entry, so a pick made before the
        // view was recreated is dropped.
        selectedType = ((OptionItem) typeItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), selectedType, acSelectType, false);
        if (typeItems != null && typeItems.size() > 0) {
            // The adapter is created only the first time. When the view is created again, the
            // existing adapter is set on the new view and notified.
            if (typeAdapter == null) {
                typeAdapter = new OptionAdapter(getActivity(), typeItems);
                acSelectType.setAdapter(typeAdapter);
            } else {
                acSelectType.setAdapter(typeAdapter);
                acSelectType.invalidate();
                typeAdapter.notifyDataSetChanged();
            }
        }
        String[] genre_list = getResources().getStringArray(R.array.ai_create_section_genre_list);
        genreItems = new ArrayList<>();
        for (int i = 0; i < genre_list.length; i++) {
            OptionItem item = new OptionItem();
            item.title = genre_list[i];
            genreItems.add(item);
        }
        acSelectGenre.setOnItemClickListener(new ScriptItemClickListener(this, 1));
        selectedGenre = ((OptionItem) genreItems.get(0)).title;
        EditTextUtils.setDropDownText(new StringBuilder(""), selectedGenre, acSelectGenre, false);
        if (genreItems != null && genreItems.size() > 0) {
            if (genreAdapter == null) {
                genreAdapter = new OptionAdapter(getActivity(), genreItems);
                acSelectGenre.setAdapter(genreAdapter);
            } else {
                acSelectGenre.setAdapter(genreAdapter);
                acSelectGenre.invalidate();
                genreAdapter.notifyDataSetChanged();
            }
        }
        // The language list comes from the same resource the advisor and translator forms use.
        String[] language_list = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < language_list.length; i++) {
            OptionItem item = new OptionItem();
            item.title = language_list[i];
            languageItems.add(item);
        }
        acSelectLanguage.setOnItemClickListener(new ScriptItemClickListener(this, 2));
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
            // Validation runs in a fixed order. First the key points are read, then any visible
            // other field replaces its selection, then all three selections are checked for
            // emptiness.
            keyPoints = EditTextUtils.getText(etKeyPoints);
            isValid = true;
            if (keyPoints.length() == 0) {
                etKeyPoints.setError("Please provide key points");
                isValid = false;
            }
            // A visible other field means "other" was chosen, so the typed text becomes the type.
            // If it is blank, the type stays empty and the check below marks the form invalid.
            if (tilOtherType.getVisibility() == View.VISIBLE) {
                selectedType = EditTextUtils.getText(etOtherType);
                if (selectedType.length() == 0)
                    etOtherType.setError("Please enter other type here");
            }
            if (tilOtherGenre.getVisibility() == View.VISIBLE) {
                selectedGenre = EditTextUtils.getText(etOtherGenre);
                if (selectedGenre.length() == 0)
                    etOtherGenre.setError("Please enter other genre here");
            }
            if (tilOtherLanguage.getVisibility() == View.VISIBLE) {
                selectedLanguage = EditTextUtils.getText(etOtherLanguage);
                if (selectedLanguage.length() == 0)
                    etOtherLanguage.setError("Please enter other language here");
            }
            // The checks do not stop at the first failure, so every empty selection shows its own
            // error after one click.
            if (selectedType.length() == 0) {
                tilSelectType.setError("Please select at least one");
                isValid = false;
            }
            if (selectedGenre.length() == 0) {
                tilSelectGenre.setError("Please select at least one");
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
                    // With no profile and a zero userId, an unsubscribed user sees the plan dialog
                    // and no request is sent. A nonzero userId falls through to the request.
                    if (userId == 0) {
                        showPlanDialog();
                        return;
                    }
                }
                // Example: type "short film", key points "a lost dog", genre "Comedy" and language
                // "English" give "write a script for a short film with key points a lost dog and
                // keep the genre Comedy & keep the language English".
                callAiServerApi("write a script for a " + selectedType + " with key points " + keyPoints + " and keep the genre " + selectedGenre + " & keep the language " + selectedLanguage, contentType, keyPoints);
            }
        }
    }

    public AiScriptFragment() {
    }

    /**
     * Stores the initial key points, the content type sent with every request, the subscription
     * state checked on submit, and a profile whose quota can seed userId.
     */
    public AiScriptFragment(String key_points, int content_type, SubscriptionState purchase, PlanInfo user_profile) {
        keyPoints = key_points;
        contentType = content_type;
        subscription = purchase;
        userProfile = user_profile;
    }
}
