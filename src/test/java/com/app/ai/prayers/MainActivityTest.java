/*
 * Checks the launched activity: the Prayer screen's field and its English default, the toolbar
 * title, and 20 menu entries matching onMenuItemClick's 20 cases. Opening Newsletter then replaces
 * Prayer and shows its Formal tone default. The button reads Translate on the Translator and goes
 * back to Write for me on the next screen.
 */
package com.app.ai.prayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Test;

/**
 * The start: MainActivity opens on the Prayer screen, and its menu lists and opens the screens.
 */
public class MainActivityTest extends ScreenTestSupport {

    @Test
    public void startsOnPrayerScreenAndMenuOpensAnother() {
        assertNotNull(activity.findViewById(R.id.eTextPrayerFor));
        assertEquals("English", ((TextView) activity.findViewById(R.id.acSelectLanguage)).getText().toString());
        assertEquals(activity.getString(R.string.label_home_create_ai), toolbar().getTitle().toString());
        assertEquals(20, toolbar().getMenu().size());

        open(R.id.menuNewsletter);
        assertNull(activity.findViewById(R.id.eTextPrayerFor));
        assertEquals("Formal", ((TextView) activity.findViewById(R.id.acSelectTone)).getText().toString());
        assertEquals(activity.getString(R.string.label_home_create_ai), toolbar().getTitle().toString());

        TextView button = activity.findViewById(R.id.btnWriteForMe);
        // Holds the same button view across screens, so the text checks below see
        // MainActivity.show's reset.
        open(R.id.menuTranslator);
        assertEquals("Translate", button.getText().toString());
        open(R.id.menuCode);
        assertEquals("Write for me", button.getText().toString());
    }
}
