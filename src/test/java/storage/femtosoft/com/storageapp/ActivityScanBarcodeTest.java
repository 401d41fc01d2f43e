/*
 * Drives the camera scanner end to end under Robolectric. A synthetic preview frame carrying a QR
 * code is fed through the camera's preview callback, and the table and toasts are checked. The
 * same frame is fed twice to show that a repeat is refused. Then the entry screen is brought back
 * to confirm it lists the stored row.
 */
package storage.femtosoft.com.storageapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import storage.femtosoft.com.storageapp.Activities.ActivityScanBarcode;

@RunWith(RobolectricTestRunner.class)
public class ActivityScanBarcodeTest {
    @Test
    public void cameraFrameIsStoredOnceAndListedBackOnEntryScreen() throws Exception {
        // Robolectric reports no camera unless one is registered; a back-facing one at index 0
        // gives the scanner something to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<NavigationActivity> entry = Robolectric.buildActivity(NavigationActivity.class).setup();
        entry.get().findViewById(R.id.bt_qrscan).performClick();
        Intent started = shadowOf(entry.get()).getNextStartedActivity();
        assertEquals(ActivityScanBarcode.class.getName(), started.getComponent().getClassName());
        // The entry screen is paused and stopped as it would be behind the scanner, so that
        // restarting it later replays its return.
        entry.pause().stop();

        ActivityController<ActivityScanBarcode> scan = Robolectric.buildActivity(ActivityScanBarcode.class, started).setup();
        ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) scan.get().findViewById(android.R.id.content)).getChildAt(0);
        // The library opens the camera on its own thread and hands it to the view.
        AppTest.waitFor(() -> ReflectionHelpers.getField(scanner, "mCameraWrapper") != null);
        Camera camera = ReflectionHelpers.<CameraWrapper>getField(scanner, "mCameraWrapper").mCamera;
        // Robolectric's surface never becomes ready, so start the preview as its callback would.
        ReflectionHelpers.<CameraPreview>getField(scanner, "mPreview").showCameraPreview();

        shadowOf(camera).invokePreviewCallback(frame(scanner, camera, "CLR-0001"));
        // The result reaches handleResult through the main looper, so the table is polled while
        // the looper runs.
        AppTest.waitFor(() -> AppTest.rows().size() == 1);
        // An empty MAWB and status "0" are exactly what handleResult passes to insert_number.
        assertEquals("", AppTest.rows().get(0).getNumber());
        assertEquals("0", AppTest.rows().get(0).getStatus());

        // The identical code makes the insert fail. The toast proves the catch ran, and the row
        // count proves nothing was added.
        shadowOf(camera).invokePreviewCallback(frame(scanner, camera, "CLR-0001"));
        AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Barcode CLR-0001 already exist", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppTest.rows().size());

        scan.pause().stop().destroy();
        // Restarting and resuming the entry screen makes its list show the row stored while it was
        // hidden.
        entry.restart().resume();
        assertEquals(1, AppTest.listed(entry.get(), R.id.recyclerView));
    }

    /** A preview frame (its Y plane) at the camera's preview size, with a QR code in the viewfinder. */
    private static byte[] frame(ZXingScannerView scanner, Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The framing rect is converted to preview coordinates so the code lands inside the area
        // the scanner crops.
        Rect finder = scanner.getFramingRectInPreview(size.width, size.height);
        int side = Math.min(finder.width(), finder.height());
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // E.g. a 640×480 preview gives 640*480*3/2 = 460800 bytes. The first 307200 are luminance,
        // and the rest stay white filler.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Row y of the code goes to row finder.top + y of the luminance plane, each row
                // being size.width bytes long. Black modules become 0 and all others stay 255.
                frame[(finder.top + y) * size.width + finder.left + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
