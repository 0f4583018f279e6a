/*
 * A full-screen SurfaceView shows the camera preview, and each preview frame is handed to
 * onPreviewFrame. There it is decoded as a QR code. The first frame that decodes posts its text on
 * the default EventBus and finishes the activity. The camera is opened in onCreate and released in
 * onDestroy.
 */
package app.browser.core.camera.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import common.EventMessage;

/**
 * Previews the camera and reads a QR code from its frames; the code's text goes to the browser.
 */
public final class CameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        // Preview starts only in surfaceCreated, once the surface exists; the camera opened below
        // must be ready by then.
        preview.getHolder().addCallback(this);
        camera = Camera.open();
        // The callback is set before any preview starts, so every frame from the first one reaches
        // onPreviewFrame.
        camera.setPreviewCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // Without a display the preview cannot start, so the activity ends rather than showing
            // an empty screen.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The source reads the luminance plane at the start of the frame, over the full preview
        // size with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decode throws a ReaderException when the frame holds no readable code, so the lines
            // below run only for a decoded frame.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            EventBus.getDefault().post(new EventMessage(33221, text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: the preview goes on
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is cleared before release so that no frame is delivered to a released
        // camera.
        camera.setPreviewCallback(null);
        camera.release();
        super.onDestroy();
    }
}
