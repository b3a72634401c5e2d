/*
 * Drives real screens inside MainActivity against a local HTTP server to check three rules. gate
 * sets the stored quota, the subscribed flag and an optional plan, fills one required field,
 * submits, and classifies the dialogs that follow, so the five cases per screen cover every branch
 * of the gate. The other tests leave fields empty to see their errors and no dialog. They also
 * stop or replace the server to see a failed connection and an error status reach the reply
 * dialog.
 */
package com.app.ai.prayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ai.fragments.AiAdvisorFragment;
import app.ai.fragments.AiCourseFragment;
import app.ai.fragments.DescriptionFragment;
import app.ai.fragments.PrayerFragment;
import app.ai.fragments.PromptFragment;
import subscription.PlanInfo;
import subscription.SubscriptionState;

/**
 * The rules every screen rests on: the subscription and quota gate, required fields, and the AI
 * call's error path.
 */
public class RulesTest extends ScreenTestSupport {

    /**
     * Lets each screen family be built with the state and plan that a case needs.
     */
    interface Screen {
        Fragment create(SubscriptionState state, PlanInfo plan);
    }

    /**
     * Shows the screen in MainActivity as the gate's inputs set it up, submits it filled in and
     * tells what followed: "reply" (the prompt was sent), "plan" (the plan dialog) or "none".
     */
    private String gate(Screen screen, int requiredField, boolean paid, int storedQuota, Integer planQuota) throws Exception {
        // Written before the screen is created, since screens read the stored quota in
        // onCreateView.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("quota", storedQuota).commit();
        // Changes the activity's own object, the one every screen receives.
        activity.subscriptionState.subscribed = paid;
        PlanInfo plan = null;
        if (planQuota != null) {
            plan = new PlanInfo();
            plan.quota = planQuota;
        }
        // commitNow creates the view at once, so the required field can be typed into right away.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, screen.create(activity.subscriptionState, plan)).commitNow();
        type(requiredField, "x");
        // Counting first skips the dialogs shown by earlier cases.
        int shownBefore = ShadowDialog.getShownDialogs().size();
        submit();
        // Waits up to two seconds for a first new dialog, then sleeps and idles once more to catch
        // a late one, so "none" is reported only after that wait.
        awaitDialogs(shownBefore, 2000);
        Thread.sleep(300);
        idle();
        List<String> outcome = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(shownBefore, shown.size())) {
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            // Replies are recognised by their "Draft:" opening; any other text that is not the
            // plan message is kept as it is, so a failing case shows it.
            outcome.add(message.startsWith("Draft:") ? "reply" : message.equals(activity.getString(R.string.label_plan_message)) ? "plan" : message);
        }
        // Several dialogs come back comma-joined, for example "plan,reply".
        return outcome.isEmpty() ? "none" : String.join(",", outcome);
    }

    @Test
    public void gateAsEachScreenFamilyWritesIt() throws Exception {
        Screen[] screens = {
                (state, plan) -> new PrayerFragment("", 0, state, plan),
                (state, plan) -> new DescriptionFragment("", 0, state, plan),
                (state, plan) -> new AiCourseFragment("", 0, state, plan),
                (state, plan) -> new AiAdvisorFragment("", 0, state, plan),
                (state, plan) -> new PromptFragment("", 0, state, plan)};
        int[] requiredFields = {R.id.eTextPrayerFor, R.id.eTextDescFor, R.id.eTextTopic, R.id.eTextKeyPoints, R.id.eTextPromptFor};
        for (int i = 0; i < screens.length; i++) {
            // Built with nulls only to read the class name for the failure messages.
            String name = screens[i].create(null, null).getClass().getSimpleName();
            // Traces the gate: subscribed always replies; with no plan, stored 0 shows the plan
            // and stored 3 replies; with a plan, quota 0 shows the plan and quota 2 shows nothing,
            // even though 3 is stored.
            assertEquals(name + " subscribed", "reply", gate(screens[i], requiredFields[i], true, 0, null));
            assertEquals(name + " no plan, no quota", "plan", gate(screens[i], requiredFields[i], false, 0, null));
            assertEquals(name + " no plan, stored quota", "reply", gate(screens[i], requiredFields[i], false, 3, null));
            assertEquals(name + " plan without quota", "plan", gate(screens[i], requiredFields[i], false, 3, 0));
            assertEquals(name + " plan with quota", "none", gate(screens[i], requiredFields[i], false, 3, 2));
        }
    }

    @Test
    public void requiredFieldLeftEmptyShowsItsErrorAndSendsNothing() throws Exception {
        // Subscribed, so validation is the only thing that could stop a request.
        activity.subscriptionState.subscribed = true;
        // Submits the empty Prayer screen that was opened at launch.
        submit();
        assertNotNull(((EditText) activity.findViewById(R.id.eTextPrayerFor)).getError());

        open(R.id.menuCourse);
        type(R.id.eTextTopic, "Python basics");
        // Choosing Other empties the level, so both the dropdown and its Other field must report
        // errors.
        pick(R.id.acSelectLevel, "Other");
        submit();
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.tilSelectLevel)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.eTextOtherLevel)).getError());

        open(R.id.menuProposal);
        type(R.id.eTextKeyPoints, "budget");
        submit();
        assertNotNull(((EditText) activity.findViewById(R.id.eTextProposalFor)).getError());
        // Only the field left empty is marked.
        assertNull(((EditText) activity.findViewById(R.id.eTextKeyPoints)).getError());

        // Gives any request that slipped through time to show a dialog before the check that none
        // appeared.
        awaitDialogs(0, 500);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aiCallErrorsShowInTheReplyDialog() throws Exception {
        // With nothing listening the connection fails, and the exception text becomes the message.
        aiServer.stop(0);
        activity.subscriptionState.subscribed = true;
        type(R.id.eTextPrayerFor, "my family");
        submit();
        // Index 0 because no dialog was shown before this submit.
        assertTrue(awaitDialogMessage(0).startsWith("The AI server could not answer: "));

        // A new server on the same port answers 503 with a JSON error body, which reaches the
        // dialog through the error stream.
        aiServer = HttpServer.create(new InetSocketAddress("127.0.0.1", AI_SERVER_PORT), 0);
        aiServer.createContext("/", exchange -> {
            byte[] body = "{\"error\":{\"message\":\"overloaded\"}}".getBytes();
            exchange.sendResponseHeaders(503, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        aiServer.start();
        // The same screen is submitted again; its field still holds the prompt.
        submit();
        String message = awaitDialogMessage(1);
        assertTrue(message, message.startsWith("The AI server could not answer: status 503") && message.contains("overloaded"));
    }
}
