/*
 * Exercises the entry screen that takes barcodes without a MAWB. Barcodes come from a scanner
 * field that acts on Enter or the keyboard's done action, or from a manual field with add and
 * delete buttons. Delete-all sits behind the reload button, and uploads go to a local
 * ClearanceServer. Rows are often seeded into the table before open, so the screen must list what
 * is already stored. Deletions go through a bottom sheet, which confirm reads and answers.
 */
package storage.femtosoft.com.storageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import clearance.ClearanceServer;
import storage.femtosoft.com.storageapp.Retrofit.SqliteHelper;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    private NavigationActivity activity;

    @After
    public void stopServer() {
        ClearanceServer.stop();
    }

    private NavigationActivity open() {
        // The package's launch intent is handed to NavigationActivity, so the screen starts with
        // the intent a launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("storage.femtosoft.com.storageapp");
        activity = Robolectric.buildActivity(NavigationActivity.class, launch).setup().get();
        return activity;
    }

    private int listed() {
        return AppTest.listed(activity, R.id.recyclerView);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The bottom sheet's delete or cancel button, and the sheet's message. */
    private static String confirm(int button) {
        // Only the latest dialog is read, so this must run right after the action that opened the
        // sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        String message = ((TextView) sheet.findViewById(R.id.tv_deletemsg)).getText().toString();
        sheet.findViewById(button).performClick();
        return message;
    }

    @Test
    public void launcherOpensEntryScreenWithStoredRows() {
        // Seeded before open, so the listed row must come from the table when the screen is
        // created.
        AppTest.db().insert_number("M1", "B1", "2026-12-12 10:00:00", "0");
        open();
        assertEquals(1, listed());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Picking the screen's own drawer item starts a new NavigationActivity and finishes this
        // one.
        drawer.getMenu().performIdentifierAction(R.id.nav_clearance_entry, 0);
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannerEnterStoresBarcodeAndUnreceiveEnterDeletesIt() {
        open();
        EditText scanned = activity.findViewById(R.id.et_barcode);
        scanned.setText("A1");
        // A hardware Enter stores A1 and the done action stores A2. Both clear the field, so the
        // last Enter finds it empty and shows the toast.
        scanned.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        scanned.setText("A2");
        scanned.onEditorAction(EditorInfo.IME_ACTION_DONE);
        scanned.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(ShadowToast.showedToast("Barcode no is required!"));
        assertEquals(2, AppTest.rows().size());
        // Rows from the scanner field start pending, with status "0".
        assertEquals("0", AppTest.rows().get(0).getStatus());
        assertEquals(2, listed());
        assertEquals("", scanned.getText().toString());

        click(R.id.radio_unreceive);
        // In scanner mode the delete button stays disabled even in unreceive mode; Enter itself
        // asks to delete.
        assertFalse(activity.findViewById(R.id.bt_delete).isEnabled());
        scanned.setText("A1");
        scanned.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // confirm returns the sheet's text after pressing its delete button, so the row is gone by
        // the next check.
        assertEquals("Are you sure want to delete A1 ?", confirm(R.id.bt_delete));
        assertEquals(1, AppTest.rows().size());
        assertEquals("A2", AppTest.rows().get(0).getBarcode_no());
        assertEquals(1, listed());
        // An empty Enter names no barcode, so confirming it deletes nothing.
        scanned.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        confirm(R.id.bt_delete);
        assertEquals(1, AppTest.rows().size());
    }

    @Test
    public void emptyFieldsFilterNothingAndTheTableOutlivesAnUpgrade() {
        open();
        // An empty field's text is a new string, not the literal "".
        String empty = ((EditText) activity.findViewById(R.id.et_barcode_manual)).getText().toString();
        AppTest.db().insert_number("M1", "B1", "2026-12-12 10:00:00", "0");
        AppTest.db().insert_number("M2", "B2", "2026-12-12 10:01:00", "1");
        assertEquals(2, AppTest.db().get_numbers(empty, empty, empty).size());
        // The empty MAWB argument is no filter, so barcode B1 alone decides which row is deleted.
        AppTest.db().delete(empty, "B1");
        assertEquals(1, AppTest.rows().size());
        assertEquals("B2", AppTest.rows().get(0).getBarcode_no());

        // Opening with database version 2 runs the helper's upgrade. The table still takes
        // inserts, but only the row added afterwards is listed, so B2 is not kept.
        SqliteHelper upgraded = new SqliteHelper(activity, "", null, 2);
        upgraded.insert_number("M3", "B3", "2026-12-12 10:02:00", "0");
        assertEquals(1, upgraded.get_numbers("", "", "").size());
    }

    @Test
    public void manualAddRefusesEmptyAndRepeatedBarcodes() {
        open();
        click(R.id.radio_manual);
        // Manual mode enables add and keeps delete disabled until unreceive is chosen.
        assertTrue(activity.findViewById(R.id.bt_add).isEnabled());
        assertFalse(activity.findViewById(R.id.bt_delete).isEnabled());
        click(R.id.bt_add);
        assertEquals("Barcode no is required!", ShadowToast.getTextOfLatestToast());
        type(R.id.et_barcode_manual, "M1");
        click(R.id.bt_add);
        // Adding the same barcode again triggers the duplicate toast, and the table keeps one row.
        type(R.id.et_barcode_manual, "M1");
        click(R.id.bt_add);
        assertEquals("Barcode M1 already exist", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppTest.rows().size());
        assertEquals(1, listed());
    }

    @Test
    public void manualUnreceiveDeletesOnlyAfterConfirmation() {
        AppTest.db().insert_number("", "B1", "2026-12-12 10:00:00", "0");
        open();
        click(R.id.radio_manual);
        click(R.id.radio_unreceive);
        assertTrue(activity.findViewById(R.id.bt_delete).isEnabled());
        // Unreceive in manual mode swaps the buttons: delete on, add off.
        assertFalse(activity.findViewById(R.id.bt_add).isEnabled());
        click(R.id.bt_delete);
        assertEquals("Enter Barcode to delete !", ShadowToast.getTextOfLatestToast());
        type(R.id.et_barcode_manual, "B1");
        click(R.id.bt_delete);
        // Cancel closes the sheet without deleting, so the same barcode can be confirmed next.
        assertEquals("Are you sure want to delete B1 ?", confirm(R.id.bt_cancel));
        assertEquals(1, AppTest.rows().size());
        click(R.id.bt_delete);
        confirm(R.id.bt_delete);
        assertEquals(0, AppTest.rows().size());
        assertEquals(0, listed());
    }

    @Test
    public void deleteAllRemovesEveryRowAfterConfirmation() {
        AppTest.db().insert_number("", "B1", "2026-12-12 10:00:00", "0");
        AppTest.db().insert_number("", "B2", "2026-12-12 10:00:00", "1");
        open();
        // On this screen reload opens the delete-all sheet instead of listing again.
        click(R.id.bt_reload);
        confirm(R.id.bt_cancel);
        assertEquals(2, AppTest.rows().size());
        click(R.id.bt_reload);
        // Confirming deletes every row, uploaded status "1" included.
        confirm(R.id.bt_delete);
        assertEquals(0, AppTest.rows().size());
        assertEquals(0, listed());
    }

    @Test
    public void uploadSendsPendingRowsAndRemovesThoseTheServerTakes() throws Exception {
        ClearanceServer server = ClearanceServer.start();
        // B3 is already on the server, so of the three pending rows it alone is refused and stays
        // in the table.
        server.store("M0", "B3", "2026-12-11 09:00:00");
        AppTest.db().insert_number("M1", "B1", "2026-12-12 10:00:00", "0");
        AppTest.db().insert_number("M1", "B2", "2026-12-12 10:01:00", "0");
        AppTest.db().insert_number("M2", "B3", "2026-12-12 10:02:00", "0");
        open();
        click(R.id.bt_upload);
        // Rows the server accepts are deleted locally, and the refused one triggers a toast naming
        // its barcode.
        AppTest.waitFor(() -> AppTest.rows().size() == 1 && "Barcode B3 already exist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("B3", AppTest.rows().get(0).getBarcode_no());
        assertEquals(1, listed());
        assertFalse(server.store("", "B1", "2026-12-12 10:00:00"));
        // The upload posts a notification with id 0 whose text ends with the total count sent, 3
        // here.
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(0);
        assertTrue(shadowOf(posted).getContentText().toString().endsWith("of 3 uploaded Successfully"));
    }

    @Test
    public void uploadWithoutServerToastsAndKeepsRows() {
        AppTest.db().insert_number("M1", "B1", "2026-12-12 10:00:00", "0");
        open();
        click(R.id.bt_upload);
        // No server was started, so the call fails, the failure toast shows and the pending row
        // stays.
        AppTest.waitFor(() -> "Something went wrong ! try again...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppTest.rows().size());
    }
}
