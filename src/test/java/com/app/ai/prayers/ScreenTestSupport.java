/*
 * Shared Robolectric setup: each test starts the test AI server on port 8765 and launches
 * MainActivity, and the server is stopped afterwards. The helpers act as a user does, opening menu
 * items, typing, picking dropdown entries and pressing the shared button. They then run the main
 * looper so that posted work and queued fragment commits take effect. Replies arrive from a
 * background thread, so the await helpers poll the list of shown dialogs with short sleeps until
 * one appears or the time runs out.
 */
package com.app.ai.prayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import aiserver.AiServer;
import models.OptionItem;

/**
 * Runs the app as its users do: MainActivity launched, screens opened from the toolbar menu, and
 * the AI server stand-in listening on the port that ai_server_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {
    /**
     * Must match the port in ai_server_url, or every request fails to connect.
     */
    static final int AI_SERVER_PORT = 8765;

    HttpServer aiServer;
    MainActivity activity;

    @Before
    public void launch() throws Exception {
        aiServer = AiServer.start(AI_SERVER_PORT);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopAiServer() {
        aiServer.stop(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    void open(int menuId) {
        // Goes through the menu so onMenuItemClick and show run as they do for a user; idle then
        // applies the queued commit.
        toolbar().getMenu().performIdentifierAction(menuId, 0);
        idle();
    }

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the dropdown, clicks the entry and checks that the pick was logged. */
    void pick(int dropdownId, String entry) throws Exception {
        AutoCompleteTextView dropdown = activity.findViewById(dropdownId);
        dropdown.showDropDown();
        idle();
        // The popup's list is reached through AutoCompleteTextView's private mPopup field.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(dropdown)).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (((OptionItem) list.getItemAtPosition(i)).title.equals(entry)) {
                // performItemClick fires the dropdown's item listener with the clicked position.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                assertEquals(entry, dropdown.getText().toString());
                List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AnalyticsLogger");
                // The last AnalyticsLogger line is this pick's event; its text after the last
                // underscore is the stored language, which is empty for Other.
                String logged = logs.get(logs.size() - 1).msg;
                assertEquals(entry.equals("Other") ? "" : entry, logged.substring(logged.lastIndexOf('_') + 1));
                return;
            }
        }
        fail("no entry " + entry);
    }

    void pickOther(int dropdownId, int otherFieldId, String text) throws Exception {
        pick(dropdownId, "Other");
        type(otherFieldId, text);
    }

    void submit() {
        activity.findViewById(R.id.btnWriteForMe).performClick();
    }

    /** Pays by the test's own call, submits and checks the stand-in's answer to the prompt. */
    void assertPaidSubmitSends(String prompt) throws Exception {
        activity.subscriptionState.subscribed = true;
        submit();
        // draftOf predicts the server's reply, so the whole prompt is compared.
        assertEquals(draftOf(prompt), awaitDialogMessage(0));
    }

    /**
     * Mirrors the reply format: "Draft:" then each " & "-separated part trimmed on its own line,
     * so "a & b" gives "Draft:\na\nb".
     */
    static String draftOf(String prompt) {
        StringBuilder draft = new StringBuilder("Draft:");
        for (String part : prompt.split(" & ")) {
            draft.append('\n').append(part.trim());
        }
        return draft.toString();
    }

    /** Idles the main thread until more than shownBefore dialogs were shown, or the time is up. */
    static void awaitDialogs(int shownBefore, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Sleeping lets the background request finish; idle then runs the dialog it posted.
        while (ShadowDialog.getShownDialogs().size() <= shownBefore && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The message of the dialog shown after the first shownBefore ones. */
    static String awaitDialogMessage(int shownBefore) throws InterruptedException {
        awaitDialogs(shownBefore, 10000);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Fails with a clear message instead of an index error when nothing appeared.
        assertTrue("no dialog shown", shown.size() > shownBefore);
        return ((TextView) shown.get(shownBefore).findViewById(android.R.id.message)).getText().toString();
    }
}
