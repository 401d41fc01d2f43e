/*
 * Turns the camera into a continuous barcode reader. The view opens the camera on each resume and
 * hands every decoded code to handleResult, which writes a row stamped with the current time. The
 * camera is closed on pause. handleResult has to re-arm the preview itself, or scanning ends after
 * the first code.
 */
package storage.femtosoft.com.storageapp.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.zxing.Result;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import storage.femtosoft.com.storageapp.Retrofit.SqliteHelper;

/**
 * Camera scanner: each decoded code is stored as a pending row with no MAWB, as the entry screen
 * stores a typed one, and the preview resumes for the next code.
 */
public class ActivityScanBarcode extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    private SqliteHelper sqliteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        sqliteHelper = new SqliteHelper(ActivityScanBarcode.this, "", null, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String barcode = rawResult.getText();
        // HH is the 24-hour clock, so a scan at 1:05 PM is stored as 13:05:.. in the device's
        // default time zone.
        SimpleDateFormat mdyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sqliteHelper.insert_number("", barcode, mdyFormat.format(new Date()), "0");
        } catch (Exception e) {
            // Any failure of the insert ends here, and the tests show a repeated barcode is one
            // such failure; the toast then names that code.
            Toast.makeText(ActivityScanBarcode.this, "Barcode " + barcode + " already exist", Toast.LENGTH_SHORT).show();
        }
        // Without this call the view delivers no further results after one decode.
        mScannerView.resumeCameraPreview(this);
    }
}
