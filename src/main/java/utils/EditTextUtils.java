/*
 * Reads and sets field text. Each setter appends the text to the builder it is given and sets the
 * builder's whole content, so a builder that already holds text would prefix it.
 */
package utils;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

/**
 * Reads and fills the form fields, building each text on the StringBuilder it is given.
 */
public final class EditTextUtils {

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static void setText(StringBuilder builder, String text, EditText editText) {
        editText.setText(appendAndBuild(text, builder));
    }

    /**
     * Shows text in a dropdown; filter tells the dropdown whether to filter its list by it.
     */
    public static void setDropDownText(StringBuilder builder, String text, AutoCompleteTextView dropdown, boolean filter) {
        dropdown.setText(appendAndBuild(text, builder), filter);
    }

    /**
     * Changes builder in place; callers pass a fresh one each time.
     */
    public static String appendAndBuild(String text, StringBuilder builder) {
        return builder.append(text).toString();
    }
}
