/*
 * Drives the download panel of BrowserActivity end to end against a local HTTP server that serves
 * one 200 KiB pattern at two speeds. A download starts either through a web view's download
 * listener or at startup from AppConfig settings, runs in DownloadEngine, and reports back through
 * the main looper. The tests pump that looper with await until the panel hides or the engine's
 * running set empties. assertCompleted then checks the saved bytes, the progress label, the toast
 * and the view intent.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.browser2.BrowserActivity;
import app.store.DataHolder;
import config.AppConfig;
import download.DownloadEngine;
import webshell.app.R;

public class DownloadTest extends ScreenTest {
    /**
     * 200 * 1024 bytes is a whole number of 1 KiB chunks, so the send loop never writes past the
     * end.
     */
    private static final byte[] DATA = new byte[200 * 1024];
    private HttpServer server;
    private String base;

    static {
        // The pattern depends on position, so a missing, repeated or shifted chunk changes the
        // bytes and fails the array comparison.
        for (int i = 0; i < DATA.length; i++) DATA[i] = (byte) (i * 31 + i / 7);
    }

    // file.txt at once; slow.txt a kilobyte every 10 ms
    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.txt", exchange -> send(exchange, false));
        server.createContext("/slow.txt", exchange -> send(exchange, true));
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * The full length is declared up front so the client knows the total behind its percentage.
     * InterruptedException from sleep is wrapped because the handler may only throw IOException.
     */
    private static void send(HttpExchange exchange, boolean slow) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, DATA.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = 0; i < DATA.length; i += 1024) {
                out.write(DATA, i, 1024);
                // Each chunk is flushed at once, so slow.txt reaches the client piece by piece
                // over about 2 seconds (200 chunks at 10 ms each), and a pause can stop it
                // halfway.
                out.flush();
                if (slow) Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static File downloaded(BrowserActivity activity, String name) {
        return new File(activity.getFilesDir(), Environment.DIRECTORY_DOWNLOADS + "/" + name);
    }

    private static void assertCompleted(BrowserActivity activity, String name) throws Exception {
        // The panel hiding marks completion; await pumps the main looper until then or fails after
        // 10 seconds.
        await(() -> activity.downloadView.getVisibility() == View.GONE);
        File file = downloaded(activity, name);
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
        // 204800 bytes / 1024 = 200.0 KB, so a finished download must show 200.0 KB of 200.0 KB at
        // 100% on the line after the name.
        assertTrue(activity.downloadInfoLabel.getText().toString().startsWith(name + "\n200.0 KB/200.0 KB 100% "));
        assertEquals(activity.getString(R.string.download_complete, file.getPath()), ShadowToast.getTextOfLatestToast());
        // On completion, a view intent is started for a content URI under files/Download, carrying
        // the served type, so the file opens in another app.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://shell.app/files/Download/" + name, view.getData().toString());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void pageDownloadOfTheSystemViewShowsThePanelAndOpensTheFile() throws Exception {
        BrowserActivity activity = start();
        // Fires the system WebView's download listener as a page would, with empty user agent and
        // content disposition and the true length.
        shadowOf((WebView) activity.systemWebView).getDownloadListener().onDownloadStart(base + "file.txt", "", "", "text/plain", DATA.length);
        idleFor(1);
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());
        // While a download runs, the add button stays disabled.
        assertFalse(activity.downloadAddButton.isEnabled());
        assertCompleted(activity, "file.txt");
    }

    @Test
    public void pageDownloadOfTheX5ViewGoesTheSameWay() throws Exception {
        BrowserActivity activity = start();
        // A DataHolder built from the activity serves here as the X5 view's download listener, and
        // it must lead to the same panel and file.
        new DataHolder(activity).onDownloadStart(base + "file.txt", "", "", "text/plain", DATA.length);
        idleFor(1);
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());
        assertCompleted(activity, "file.txt");
    }

    @Test
    public void pauseStopsTheDownloadAddStartsItAgainCancelHidesThePanel() throws Exception {
        BrowserActivity activity = start();
        shadowOf((WebView) activity.systemWebView).getDownloadListener().onDownloadStart(base + "slow.txt", "", "", "text/plain", DATA.length);
        await(() -> activity.downloadInfoLabel.getText().length() > 0);
        activity.downloadPauseButton.performClick();
        assertTrue(activity.downloadAddButton.isEnabled());
        // The pause counts as finished only once the engine has no running task. Measuring the
        // file earlier could catch a write in progress.
        await(() -> DownloadEngine.instance.running.isEmpty());
        long partial = downloaded(activity, "slow.txt").length();
        assertTrue(partial < DATA.length);
        // 100 ms covers ten slow-chunk intervals, so an unchanged length shows that nothing is
        // written after the pause.
        Thread.sleep(100);
        assertEquals(partial, downloaded(activity, "slow.txt").length());

        activity.downloadAddButton.performClick();
        assertCompleted(activity, "slow.txt");

        // After completion, a second click on add starts the download again. Cancel then hides the
        // panel at once, and the engine empties its running set.
        activity.downloadAddButton.performClick();
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());
        await(() -> !DownloadEngine.instance.running.isEmpty());
        activity.downloadCancelButton.performClick();
        assertEquals(View.GONE, activity.downloadView.getVisibility());
        await(() -> DownloadEngine.instance.running.isEmpty());
    }

    @Test
    public void failingUrlEndsQuietlyAndLeavesThePanelUsable() throws Exception {
        BrowserActivity activity = start();
        // Stopping the server first makes the connection fail. The empty type and zero length give
        // the download nothing to go on.
        server.stop(0);
        shadowOf((WebView) activity.systemWebView).getDownloadListener().onDownloadStart(base + "file.txt", "", "", "", 0);
        idleFor(1);
        // Half a second of real time lets the background attempt fail before the looper runs
        // again.
        Thread.sleep(500);
        idleFor(1);
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());
        activity.downloadPauseButton.performClick();
        assertTrue(activity.downloadAddButton.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startUpUpdateIsDownloadedAndOpenedWhenSet() throws Exception {
        // ScreenTest puts these AppConfig values back to their defaults before the next test.
        AppConfig.downloadEnabled = true;
        AppConfig.downloadUrl = base + "file.txt";
        AppConfig.downloadAutoOpen = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        BrowserActivity activity = start();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertArrayEquals(DATA, Files.readAllBytes(downloaded(activity, "file.txt").toPath()));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        AppConfig.downloadAutoOpen = false;
        BrowserActivity quiet = start();
        // With auto-open off, the test waits until the file is whole and the engine idle, then
        // runs the looper once more so that any late intent would show.
        await(() -> downloaded(quiet, "file.txt").length() == DATA.length && DownloadEngine.instance.running.isEmpty());
        idleFor(1);
        assertNull(shadowOf(quiet).getNextStartedActivity());
    }
}
