/*
 * Exercises the MAWB entry screen under Robolectric against the local table and, for uploads, a
 * local ClearanceServer that is stopped after each test. Each test gets a fresh activity started
 * with the launcher intent that launch finds, and drives it through add, field and click. The
 * cases cover required fields, the stored time format, filtering and reload, and deleting by MAWB
 * in unreceive mode. They also cover the scan-for-result round trip and uploads that mark accepted
 * rows and name refused ones.
 */
package storage.femtosoft.com.storageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import clearance.ClearanceServer;
import storage.femtosoft.com.storageapp.Responses.NumberResponse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A field initializer, so the new instance JUnit creates per test method gives each test its
     * own activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();

    /** The intent a launcher builds from MainActivity's own MAIN/LAUNCHER entry. */
    private static Intent launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only an entry whose class is MainActivity counts; launcher entries for other screens in
        // the package are skipped.
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(MainActivity.class.getName())) {
                // The copy keeps the action and category of the query and adds the explicit
                // component, as a launcher would.
                return new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            }
        }
        throw new AssertionError("MainActivity has no launcher entry");
    }

    @After
    public void stopServer() {
        ClearanceServer.stop();
    }

    private int listed() {
        return AppTest.listed(activity, R.id.recyclerView);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Both fields are set before the click, so each call is one complete attempt, empty values
     * included.
     */
    private void add(String mawb, String barcode) {
        field(R.id.et_no).setText(mawb);
        field(R.id.et_barcode).setText(barcode);
        click(R.id.bt_add);
    }

    @Test
    public void addNeedsBothFieldsAndStoresTheTimeOnTheDayClock() {
        add("", "");
        assertEquals("MAWB Number is required", field(R.id.et_no).getError().toString());
        assertEquals("Barcode Number is required", field(R.id.et_barcode).getError().toString());
        // A MAWB alone is still refused: with the barcode empty, the table stays empty.
        add("M1", "");
        assertEquals(0, AppTest.rows().size());

        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone where it is now 13:00 to 13:59.
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // E.g. UTC hour 20 gives 13 - 20 = -7 and "GMT-07:00", where it is 13:xx; UTC hour 2
            // gives "GMT+11:00". The finally block restores the default zone so that later tests
            // keep theirs.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 13 - utcHour)));
            add("M1", "B1");
        } finally {
            TimeZone.setDefault(zone);
        }
        NumberResponse row = AppTest.rows().get(0);
        assertEquals("M1", row.getNumber());
        assertEquals("0", row.getStatus());
        // Hour 14 is also accepted because the clock can roll over between reading the UTC hour
        // and stamping the row. A 12-hour clock would show 01 and fail.
        assertTrue(row.getDate(), row.getDate().matches("\\d{4}-\\d\\d-\\d\\d 1[34]:\\d\\d:\\d\\d"));
        assertEquals(1, listed());
        // After an add, the MAWB stays for the next barcode and only the barcode field is cleared.
        assertEquals("M1", field(R.id.et_no).getText().toString());
        assertEquals("", field(R.id.et_barcode).getText().toString());
    }

    @Test
    public void viewFiltersByMawbAndBarcodeAndReloadListsAll() {
        add("M1", "B1");
        add("M1", "B2");
        add("M2", "B3");
        field(R.id.et_no).setText("M1");
        click(R.id.bt_view);
        assertEquals(2, listed());
        field(R.id.et_no).setText("");
        field(R.id.et_barcode).setText("B3");
        click(R.id.bt_view);
        // An empty MAWB filters nothing, so barcode B3 alone picks one row.
        assertEquals(1, listed());
        click(R.id.bt_reload);
        assertEquals("", field(R.id.et_barcode).getText().toString());
        // Reload empties the barcode field and lists all three rows again.
        assertEquals(3, listed());
    }

    @Test
    public void deleteByMawbOnlyInUnreceiveMode() {
        add("M1", "B1");
        add("M1", "B2");
        add("M2", "B3");
        add("M2", "B4");
        // Delete stays disabled until unreceive mode is picked, and is disabled again on receive.
        assertFalse(activity.findViewById(R.id.bt_delete).isEnabled());
        click(R.id.radio_unreceive);
        assertTrue(activity.findViewById(R.id.bt_delete).isEnabled());
        field(R.id.et_no).setText("");
        click(R.id.bt_delete);
        assertEquals("Enter MAWB NO to delete !", ShadowToast.getTextOfLatestToast());
        field(R.id.et_no).setText("M2");
        field(R.id.et_barcode).setText("B3");
        click(R.id.bt_delete);
        // MAWB M2 with barcode B3 removes just that row, leaving three of four.
        assertEquals(3, AppTest.rows().size());
        field(R.id.et_no).setText("M1");
        field(R.id.et_barcode).setText("");
        click(R.id.bt_delete);
        // MAWB M1 with an empty barcode removes both M1 rows, leaving only M2/B4.
        assertEquals(1, AppTest.rows().size());
        assertEquals(1, listed());
        click(R.id.radio_receive);
        assertFalse(activity.findViewById(R.id.bt_delete).isEnabled());
    }

    @Test
    public void scanStartsCaptureAndItsResultAddsTheRow() {
        click(R.id.bt_qrscan);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("You cancelled the scanning", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "S1"));
        // A scan result that arrives with no MAWB typed is refused the same way as a typed
        // barcode, and S1 is not stored.
        assertEquals("MAWB Number is required", field(R.id.et_no).getError().toString());
        assertEquals(0, AppTest.rows().size());
        field(R.id.et_no).setText("M1");
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "S2"));
        assertEquals(1, AppTest.rows().size());
        assertEquals("S2", AppTest.rows().get(0).getBarcode_no());
        assertEquals(1, listed());
    }

    @Test
    public void uploadMarksAcceptedRowsAndNamesDuplicates() throws Exception {
        ClearanceServer server = ClearanceServer.start();
        // The server already holds B2 under another MAWB, so the upload of B2 is refused.
        server.store("M0", "B2", "2026-12-11 09:00:00");
        add("M1", "B1");
        add("M1", "B2");
        click(R.id.bt_upload);
        // Row 0 is B1, and status "1" marks it accepted. The toast names the refused barcode
        // together with the local MAWB M1.
        AppTest.waitFor(() -> "1".equals(AppTest.rows().get(0).getStatus())
                && "Barcode B2 already added to MAWB M1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", AppTest.rows().get(1).getStatus());
        // store returning false for B1 is taken as proof that B1 reached the server.
        assertFalse(server.store("", "B1", "2026-12-12 10:00:00"));

        // Only the row still pending is sent again.
        ShadowToast.reset();
        click(R.id.bt_upload);
        AppTest.waitFor(() -> "Barcode B2 already added to MAWB M1".equals(ShadowToast.getTextOfLatestToast()));
        // The pause and idle let any late answer post its toast before counting. Two toasts after
        // the reset is what the test expects when only B2 is sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
