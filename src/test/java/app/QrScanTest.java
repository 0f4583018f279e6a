/*
 * Tests QR scanning from BrowserActivity. The scan icon starts CameraActivity once the camera
 * permission is held, and frames are fed to it through Robolectric's shadow camera. A blank frame
 * must leave the scanner open, while a frame holding a QR code must close it and make the browser
 * load the encoded URL. A browser that has been destroyed must ignore a scanned URL posted on the
 * EventBus afterwards.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import app.browser.core.camera.activity.CameraActivity;
import app.browser2.BrowserActivity;
import common.EventMessage;

public class QrScanTest extends ScreenTest {

    @Test
    public void scannedCodeLoadsItsUrlAndTheCameraScreenCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        BrowserActivity browser = start();
        browser.qrCodeIcon.performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the scanner is built from it by hand.
        CameraActivity scanner = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The scanner keeps its Camera in a private field named camera; reading it by reflection
        // gives the preview size and a way to feed frames.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A YUV 4:2:0 frame holds width*height luminance bytes plus half as many colour bytes,
        // hence the 3/2. Filling it with 0xFF gives plain white with no code.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(blank, (byte) 0xFF);
        shadowOf(camera).invokePreviewCallback(blank);
        assertFalse(scanner.isFinishing());

        String url = "http://localhost:8080/scanned";
        // The code is drawn at the full preview size, so module (x, y) maps straight onto pixel
        // (x, y).
        BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = blank.clone();
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane at the start of the frame is darkened; the colour bytes
                // stay as they are in the blank frame.
                if (code.get(x, y)) frame[y * size.width + x] = 0;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        assertEquals(url, loaded(browser));
    }

    @Test
    public void cameraOpensOnlyOnceItsPermissionIsGranted() {
        BrowserActivity browser = start();
        browser.qrCodeIcon.performClick();
        // Without the permission, the click first asks for it. Robolectric records that request as
        // a started activity, and nothing else is started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(browser).getNextStartedActivity().getAction());
        assertNull(shadowOf(browser).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(browser).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Granting the permission and delivering the result is what lets the browser go on to
        // start the scanner.
        browser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CameraActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedBrowserTakesNoMoreScannedUrls() {
        ActivityController<BrowserActivity> closed = Robolectric.buildActivity(BrowserActivity.class).setup();
        String loadedAtStart = loaded(closed.get());
        closed.destroy();
        // Posted after destroy; a browser that was still listening would load this URL.
        EventBus.getDefault().post(new EventMessage(33221, "http://localhost:8080/scanned"));
        assertEquals(loadedAtStart, loaded(closed.get()));
    }
}
