/*
 * Robolectric tests of the activation prompt. Each runs against a local licence server started
 * before it and stopped after it, with AppConfig pointed at that server. The refusal test drives
 * two codes through the prompt and checks both what the server received and what the user saw. The
 * expiry tests seed a stored expiry date and check what start shows first.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import config.AppConfig;
import licence.LicenceServer;

public class ActivationTest extends ScreenTest {
    private HttpServer server;

    @Before
    public void startLicenceServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when promptUrl is built.
        server = LicenceServer.start(0);
        // received is static, so it is cleared to keep requests from earlier tests out of the
        // counts.
        LicenceServer.received.clear();
        AppConfig.promptEnabled = true;
        AppConfig.promptUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        AppConfig.promptKey = "key-7";
    }

    @After
    public void stopLicenceServer() {
        server.stop(0);
    }

    /**
     * The prompt is recognised by being shown with an EditText as its view.
     */
    private static AlertDialog prompt() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getView() instanceof EditText);
        return dialog;
    }

    private static void storeExpiry(Date date) {
        // Writes the date as a GMT string under key "" in the preferences named after the activity
        // class, where these tests expect start to read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app.browser2.BrowserActivity", 0).edit()
                .putString("", date.toGMTString()).commit();
    }

    @Test
    public void enteredCodesAreRefusedAndThePromptStays() throws Exception {
        start();
        for (String code : new String[]{"first-code", "second-code"}) {
            AlertDialog prompt = prompt();
            ((EditText) shadowOf(prompt).getView()).setText(code);
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The answer arrives from a worker thread, so the test waits until a different dialog
            // is the latest, which is the prompt shown again after the refusal.
            await(() -> ShadowDialog.getLatestDialog() != prompt);
            // The newest request body belongs to this code; the device part varies, so only the
            // prefix is checked.
            String sent = LicenceServer.received.get(LicenceServer.received.size() - 1);
            assertTrue(sent.startsWith("code=" + code + "&key=key-7&device="));
            // This has the status, space, body form that ActivationRequest builds for a 403 reply.
            assertEquals("403 activation refused", ShadowToast.getTextOfLatestToast());
            prompt();
        }
        // Two codes produce exactly two requests, so nothing was sent twice.
        assertEquals(2, LicenceServer.received.size());
        AlertDialog before = prompt();
        start();
        // A fresh start builds a new prompt dialog and does not reuse the old one.
        assertNotSame(before, prompt());
    }

    @Test
    public void pastExpiryShowsTheExpiryDialogWhoseButtonPrompts() {
        // Date(0) lies in the past, so the expiry check takes the expired branch.
        storeExpiry(new Date(0));
        start();
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        // Having no custom view tells the expiry dialog apart from the code prompt.
        assertTrue(shadowOf(expired).getView() == null);
        expired.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(1);
        prompt();
    }

    @Test
    public void futureExpiryIsToastedBeforeThePrompt() {
        // 86400000 ms is one day, so the stored expiry is still in the future.
        storeExpiry(new Date(System.currentTimeMillis() + 86400000L));
        start();
        // Exactly one toast is shown at start, ahead of the prompt.
        assertEquals(1, ShadowToast.shownToastCount());
        prompt();
    }
}
