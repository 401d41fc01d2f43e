/*
 * Checks the clearance report screens against a local ClearanceServer seeded before each test with
 * four clearances: one a week ago, two yesterday and one today. Tests either open the range sheet
 * from the entry screen or start ActivityListBarcode directly with startDate and endDate extras.
 * They then read its per-day list, its clearance list, the filter popup and the PDF download.
 * report blocks until both lists have rows, since the rows arrive from the server.
 */
package storage.femtosoft.com.storageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import clearance.ClearanceServer;
import storage.femtosoft.com.storageapp.Activities.ActivityListBarcode;
import storage.femtosoft.com.storageapp.Activities.Bottom_Sheet;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * These fields are computed per test instance, so each test uses the day it runs on.
     */
    private final String today = day(0);
    private final String yesterday = day(-1);

    /** A day as the report screens write it: "2026-12-5", today plus the given days. */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        // Calendar.MONTH counts from 0, hence the +1. Neither month nor day is zero-padded, so
        // month index 0 and day 3 give "-1-3".
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Before
    public void clearancesOfThreeDays() throws Exception {
        ClearanceServer server = ClearanceServer.start();
        server.store("M1", "OLD1", day(-7) + " 08:00:00");
        server.store("M1", "Y1", yesterday + " 09:00:00");
        server.store("M2", "Y2", yesterday + " 15:30:00");
        server.store("M2", "T1", today + " 10:00:00");
    }

    @After
    public void stopServer() {
        ClearanceServer.stop();
    }

    private static ActivityListBarcode report(Intent intent) {
        ActivityListBarcode report = Robolectric.buildActivity(ActivityListBarcode.class, intent).setup().get();
        AppTest.waitFor(() -> AppTest.listed(report, R.id.recyclerView) > 0 && AppTest.listed(report, R.id.recyclerViewList) > 0);
        return report;
    }

    @Test
    public void reportListsPerDayCountsAndClearancesOfThePickedRange() {
        NavigationActivity entry = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        entry.findViewById(R.id.bt_report).performClick();
        Intent opened = shadowOf(entry).getNextStartedActivity();
        Bottom_Sheet sheet = Robolectric.buildActivity(Bottom_Sheet.class, opened).setup().get();
        EditText start = sheet.findViewById(R.id.et_start_date);
        // Both range fields open on today, written unpadded as day() writes it.
        assertEquals(today, start.getText().toString());
        assertEquals(today, ((EditText) sheet.findViewById(R.id.et_end_date)).getText().toString());

        start.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The picker writes its choice zero-padded, unlike the default text, so the check uses %tm
        // and %td.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format("%tY-%<tm-%<td", c), start.getText().toString());

        sheet.findViewById(R.id.bt_submit).performClick();
        ActivityListBarcode report = report(shadowOf(sheet).getNextStartedActivity());
        RecyclerView perDay = report.findViewById(R.id.recyclerView);
        // Yesterday to today holds clearances on two days, so there are two per-day rows.
        assertEquals(2, perDay.getAdapter().getItemCount());
        perDay.measure(0, 0);
        // Without measure and layout the RecyclerView creates no child views, and getChildAt(0)
        // would be null.
        perDay.layout(0, 0, 320, 400);
        // A total of 2 can only be yesterday's count, Y1 and Y2, since today holds one clearance.
        assertEquals("2", ((TextView) perDay.getChildAt(0).findViewById(R.id.tot_adapter)).getText().toString());
        // Three clearances fall in the range; OLD1 is left out.
        assertEquals(3, AppTest.listed(report, R.id.recyclerViewList));

        // The sheet is still live after starting the report, so submitting it again with no start
        // date shows the prompt toast.
        start.setText("");
        sheet.findViewById(R.id.bt_submit).performClick();
        assertEquals("Choose Date to filter!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rangeWithoutClearancesSaysSo() {
        Intent empty = new Intent().putExtra("startDate", "2000-1-1").putExtra("endDate", "2000-1-2");
        Robolectric.buildActivity(ActivityListBarcode.class, empty).setup();
        // The toast appears only after the server answers, so it is polled.
        AppTest.waitFor(() -> "Data not Exist".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void filterPopupListsTheNewRangeAndCancelListsAll() {
        ActivityListBarcode report = report(new Intent().putExtra("startDate", today).putExtra("endDate", today));
        // Today alone holds only T1.
        assertEquals(1, AppTest.listed(report, R.id.recyclerViewList));
        report.findViewById(R.id.iv_filter).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_start_date)).setText(yesterday);
        popup.findViewById(R.id.bt_submit).performClick();
        AppTest.waitFor(() -> AppTest.listed(report, R.id.recyclerViewList) == 3);

        report.findViewById(R.id.iv_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        // Cancel in the popup lists every clearance, OLD1 included, four in all.
        AppTest.waitFor(() -> AppTest.listed(report, R.id.recyclerViewList) == 4);
    }

    @Test
    public void downloadSavesTheRangesPdfAndOpensIt() throws Exception {
        ActivityListBarcode report = report(new Intent().putExtra("startDate", yesterday).putExtra("endDate", today));
        // With storage unmounted the download ends in the failure toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        report.findViewById(R.id.iv_download).performClick();
        AppTest.waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        report.findViewById(R.id.iv_download).performClick();
        TextView message = report.findViewById(R.id.tv_download_msg);
        AppTest.waitFor(() -> "DownloadCompleted".equals(message.getText().toString()));

        // After completion the screen starts an ACTION_VIEW intent whose last path segment names
        // the file saved under "Clearance Report".
        Intent view = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String name = view.getData().getLastPathSegment();
        File saved = new File(Environment.getExternalStorageDirectory(), "Clearance Report/" + name);
        // PDFBox reads the saved file back. The range covers yesterday and today, so Y1, Y2 and T1
        // appear and OLD1 does not.
        try (PDDocument pdf = Loader.loadPDF(saved)) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text, text.contains("Y1") && text.contains("Y2") && text.contains("T1"));
            assertTrue(text, !text.contains("OLD1"));
        }
    }
}
