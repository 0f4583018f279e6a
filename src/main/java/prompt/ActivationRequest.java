/*
 * Runs in two passes on two threads. onClick copies the code and starts a worker thread on this
 * object. The worker POSTs a form to promptUrl, stores the reply, and then posts this same
 * Runnable to the UI thread. There run finds the stored answer and shows it. The fields are the
 * only channel between the passes, and the branch at the top of run relies on answer staying null
 * until the request finishes.
 */
package prompt;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.browser2.BrowserActivity;
import config.AppConfig;

/**
 * Sends an entered activation code to the activation server and shows its answer;
 * anything but an acceptance brings the prompt back.
 */
public final class ActivationRequest implements DialogInterface.OnClickListener, Runnable {
    private final BrowserActivity activity;
    private final String promptUrl;
    private final String promptKey;
    private final EditText codeInput;
    /**
     * Copied from the input in onClick, so the worker thread never touches the EditText.
     */
    private String code;
    /**
     * Written by the worker and read on the UI pass; once it is non-null, run takes the display
     * branch.
     */
    private String answer;
    private boolean accepted;

    public ActivationRequest(BrowserActivity activity, String promptUrl, String promptKey, EditText codeInput) {
        this.activity = activity;
        this.promptUrl = promptUrl;
        this.promptKey = promptKey;
        this.codeInput = codeInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Read on the UI thread before the worker starts.
        code = codeInput.getText().toString();
        new Thread(this).start();
    }

    @Override
    public final void run() {
        // UI-thread pass: toast the answer, and rerun the prompt check unless the server replied
        // 200.
        if (answer != null) {
            Toast.makeText(activity, answer, Toast.LENGTH_LONG).show();
            if (!accepted) AppConfig.checkPrompt(activity, promptUrl, promptKey);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(promptUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Each value is URL-encoded as UTF-8, so a code "a b" is sent as "code=a+b&key=...".
            String form = "code=" + URLEncoder.encode(code, "UTF-8") + "&key=" + URLEncoder.encode(promptKey, "UTF-8")
                    + "&device=" + URLEncoder.encode(AppConfig.getDeviceCode(activity), "UTF-8");
            // Closing the stream completes the body before getResponseCode sends the request and
            // waits.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Only 200 counts as acceptance; any other status, such as 403, leaves accepted false
            // and brings the prompt back.
            accepted = status == HttpURLConnection.HTTP_OK;
            // Error statuses deliver their body on getErrorStream, which may be null, hence the
            // check below.
            InputStream in = accepted ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
                in.close();
            }
            // For example, a 403 with body "activation refused" gives "403 activation refused".
            answer = status + " " + body.toString("UTF-8");
        } catch (Exception e) {
            // String.valueOf turns a missing message into "null", so answer is never null after
            // this and the UI pass still runs.
            answer = String.valueOf(e.getMessage());
        }
        // The second pass must run on the UI thread, because it shows a Toast and may open a
        // dialog.
        activity.runOnUiThread(this);
    }
}
