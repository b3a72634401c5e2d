/*
 * Gives the AI screens their two outcomes. callAiServerApi sends a prompt to the configured server
 * on a new thread and shows the reply, or the error, in a dialog posted back to the main thread;
 * showPlanDialog shows the fixed plan message instead. requestCompletion builds a one-message chat
 * request using the model named in ai_model and extracts the first choice's content, and read
 * turns a response stream into text.
 */
package base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.ai.prayers.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Base of every AI writing screen: sends a screen's prompt to the AI server and shows the answer,
 * or shows the plan dialog when the free uses are gone.
 */
public class BaseAiFragment extends Fragment {

    /**
     * Posts the prompt as a chat completion to the server in ai_server_url on a background thread,
     * then shows the reply, or what went wrong, in a dialog titled with title.
     */
    public void callAiServerApi(String prompt, int type, String title) {
        // Context, URL and model are read before the thread starts, while the fragment is still
        // attached; requireActivity throws if it is not.
        final Context context = requireActivity();
        final String url = getString(R.string.ai_server_url);
        final String model = getString(R.string.ai_model);
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String message;
            try {
                message = requestCompletion(url, model, prompt);
            } catch (Exception e) {
                // Any failure, whether no connection, a non-200 status or a malformed body,
                // becomes the message, so a dialog is shown in every case.
                message = "The AI server could not answer: " + e.getMessage();
            }
            // The lambda below needs an effectively final copy of message.
            final String shown = message;
            // Dialogs must be built on the main thread, so the dialog is posted there using the
            // activity captured before the thread began.
            mainThread.post(() -> new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(shown)
                    .setPositiveButton(android.R.string.ok, null)
                    .show());
        }).start();
    }

    public void showPlanDialog() {
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.label_plan_title)
                .setMessage(R.string.label_plan_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Blocks on network I/O, so it is only called from the background thread.
     */
    private static String requestCompletion(String url, String model, String prompt) throws Exception {
        JSONObject message = new JSONObject().put("role", "user").put("content", prompt);
        JSONObject body = new JSONObject().put("model", model).put("messages", new JSONArray().put(message));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any other status, including other 2xx codes, is thrown with the error body, so the
            // dialog shows the server's own text, for example "status 503" followed by the body.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("status " + status + " " + read(connection.getErrorStream()));
            }
            // Expects choices[0].message.content; a missing key throws JSONException, which
            // reaches the caller's catch.
            return new JSONObject(read(connection.getInputStream()))
                    .getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content");
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can give null when there is no body; an empty string keeps the error
        // message readable.
        if (in == null) return "";
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
        }
        // Lines are rejoined with newlines; trim drops the final newline and any outer whitespace.
        return text.toString().trim();
    }
}
