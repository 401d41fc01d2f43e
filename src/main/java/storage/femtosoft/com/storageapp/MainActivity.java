/*
 * Activity that records pairs of MAWB number and barcode, typed or scanned, in a local SQLite
 * store through SqliteHelper, lists them in a RecyclerView, and sends them to a remote service
 * with Retrofit. The button listeners set up in onCreate read the two EditText fields and hand off
 * to add_numbers, getNumbers, sqliteHelper.delete or upload_numbers. A scan result comes back
 * through onActivityResult and then follows the same validate-and-insert path as the Add button.
 * Every path that changes rows ends in getNumbers, which rebuilds the helper, the list and the
 * adapter, and the radio pair decides whether Delete is enabled.
 */
package storage.femtosoft.com.storageapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.femtosoft.com.storageapp.Adapters.NumberAdapter;
import storage.femtosoft.com.storageapp.Responses.NumberResponse;
import storage.femtosoft.com.storageapp.Responses.UploadResponse;
import storage.femtosoft.com.storageapp.Retrofit.RetrofitClient;
import storage.femtosoft.com.storageapp.Retrofit.Services;
import storage.femtosoft.com.storageapp.Retrofit.SqliteHelper;

public class MainActivity extends AppCompatActivity
{
    private Button bt_add, bt_upload, Btview, Btdelete, Btscan;
    private EditText et_number, et_Barcode;
    private RadioButton Radio_receive, Radio_unreceive;
    private TextView Btreload;
    /**
     * Rows last read from SqliteHelper; the whole list is replaced on each read rather than edited
     * in place, and getNumbers hands the same list to the adapter it builds.
     */
    private List<NumberResponse> list;
    private RecyclerView recycler_View;
    private NumberAdapter numberAdapter;
    private SqliteHelper sqliteHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built before any listener can fire; getNumbers and upload_numbers later replace it with
        // a fresh instance made with the same arguments.
        sqliteHelper = new SqliteHelper(this, "", null, 1);

        bt_add = findViewById(R.id.bt_add);
        bt_upload = findViewById(R.id.bt_upload);
        et_number = findViewById(R.id.et_no);
        et_Barcode = findViewById(R.id.et_barcode);
        Btview = findViewById(R.id.bt_view);
        Btdelete = findViewById(R.id.bt_delete);
        Btreload = findViewById(R.id.bt_reload);
        Btscan = findViewById(R.id.bt_qrscan);
        // Delete starts disabled to match the receive radio, which is checked just below; only a
        // click on the unreceive radio enables it.
        Btdelete.setEnabled(false);
        Radio_receive = findViewById(R.id.radio_receive);
        Radio_unreceive = findViewById(R.id.radio_unreceive);
        Radio_receive.setChecked(true);

        list = new ArrayList<>();

        recycler_View = findViewById(R.id.recyclerView);
        recycler_View.setLayoutManager(new LinearLayoutManager(this));

        // Each empty field gets its own error mark, and the insert runs only when both are filled,
        // so with a number typed and the barcode blank only the barcode is marked and nothing is
        // stored.
        bt_add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (et_number.getText().length() == 0)
                {
                    et_number.setError("MAWB Number is required");
                    et_number.requestFocus();
                }
                else
                {
                    et_number.clearFocus();
                }

                if (et_Barcode.getText().length() == 0)
                {
                    et_Barcode.setError("Barcode Number is required");
                    et_Barcode.requestFocus();
                }
                else
                {
                    et_Barcode.clearFocus();
                }

                String no = et_number.getText().toString();
                String barcode = et_Barcode.getText().toString();
                Date myDate = new Date();
                // The pattern gives local time to the second; this string is stored as the row's
                // date and later sent to the server unchanged.
                SimpleDateFormat mdyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mdy = mdyFormat.format(myDate);
                if (et_number.getText().length() > 0 && et_Barcode.getText().length() > 0) {
                    // New rows get status "0"; upload_numbers later picks rows with that status,
                    // and a successful upload changes the row through sqliteHelper.update.
                    add_numbers(no, barcode, mdy, "0");
                }
            }
        });

        // A blank field is passed to get_numbers as an empty string, so each filter is set
        // independently.
        Btview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fil_mawb="";
                String fil_bar="";
                if(et_number.getText().length()>0){
                    fil_mawb=et_number.getText().toString();
                }
                if(et_Barcode.getText().length()>0){
                    fil_bar=et_Barcode.getText().toString();
                }
                getNumbers(fil_mawb, fil_bar);
            }
        });

        // The MAWB number is required here while the barcode is optional; after deleting, the list
        // is read again with both filters empty.
        Btdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fil_mawb="";
                String fil_bar="";
                if(et_number.getText().length()>0){
                    fil_mawb=et_number.getText().toString();
                }
                if(et_Barcode.getText().length()>0){
                    fil_bar=et_Barcode.getText().toString();
                }
                if(et_number.getText().length()>0) {
                    sqliteHelper.delete(fil_mawb, fil_bar);
                    getNumbers("", "");
                }
                else{
                    Toast.makeText(MainActivity.this, "Enter MAWB NO to delete !" , Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both radios are set by hand in each handler, so the pair and Delete's enabled state
        // always change together.
        Radio_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Radio_receive.setChecked(true);
                Radio_unreceive.setChecked(false);
                Btdelete.setEnabled(false);
            }
        });

        Radio_unreceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Radio_receive.setChecked(false);
                Radio_unreceive.setChecked(true);
                Btdelete.setEnabled(true);
            }
        });

        // The fields are cleared before reading so the fields shown match the empty filters used
        // for the reload.
        Btreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_Barcode.setText("");
                et_number.setText("");
                getNumbers("", "");
            }
        });

        bt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_numbers();
            }
        });
        // Starts the ZXing scanner on camera 0 with the beep and the saving of the barcode image
        // turned off; the scanned text is delivered to onActivityResult.
        Btscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setPrompt("Scan");
                integrator.setCameraId(0);
                integrator.setBeepEnabled(false);
                integrator.setBarcodeImageEnabled(false);
                integrator.initiateScan();
            }
        });

        // Fills the list when the activity opens, before the user does anything.
        getNumbers("", "");    // First call to get numbers to recycler View
    }

    /**
     * parseActivityResult returns null for results that do not belong to the scanner, and those
     * are passed to super. Null contents means the scan was cancelled. Otherwise the scanned text
     * replaces the barcode field and the Add button's checks run, so a scan with the MAWB field
     * blank only marks that field and stores nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "You cancelled the scanning", Toast.LENGTH_LONG).show();
            } else {
                et_Barcode.setText(result.getContents());
                if (et_number.getText().length() == 0) {
                    et_number.setError("MAWB Number is required");
                    et_number.requestFocus();
                } else {
                    et_number.clearFocus();
                }

                if (et_Barcode.getText().length() == 0) {
                    et_Barcode.setError("Barcode Number is required");
                    et_Barcode.requestFocus();
                } else {
                    et_Barcode.clearFocus();
                }

                String no = et_number.getText().toString();
                String barcode = et_Barcode.getText().toString();
                Date myDate = new Date();
                SimpleDateFormat mdyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mdy = mdyFormat.format(myDate);
                if (et_number.getText().length() > 0 && et_Barcode.getText().length() > 0) {
                    add_numbers(no, barcode, mdy, "0");
                }
            }
        }
        else {
            Log.e("QRcode get Error ",resultCode+" "+data);
            Toast.makeText(this, "Barcode Already Exist!..", Toast.LENGTH_SHORT).show();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Rows are read with status argument "0", and each row whose status is still "0" is sent. The
     * uploads are asynchronous and the loop does not wait for them, so several requests can be in
     * flight at once and each success reloads the list.
     */
    private void upload_numbers() {
        Toast.makeText(MainActivity.this, "Clearances Uploading...", Toast.LENGTH_SHORT).show();
        sqliteHelper = new SqliteHelper(this, "", null, 1);
        list = sqliteHelper.get_numbers("", "", "0");
        for (int i=0; i<list.size(); i++) {
            if (list.get(i).getStatus().equals("0")) {
                upload(list.get(i).getId(), list.get(i).getBarcode_no(), list.get(i).getNumber(), list.get(i).getDate());
            }
        }
    }

    /**
     * id is final so the callback can mark that same local row once the server accepts it; a new
     * client is requested on every call.
     */
    private void upload(final String id, final String barcode, final String number, String date) {
        Services api = RetrofitClient.getClient("http://203.0.113.10:81/clearance_upload/index.php/").create(Services.class);
        Call<UploadResponse> listCall =  api.upload(number,barcode, date);
        listCall.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                // Responses that are not successful are ignored, and the catch also absorbs
                // exceptions such as a null body making getCode() fail.
                if(response.isSuccessful()){
                    try {
                        // Code "1062" only shows the already-added message; the row keeps status
                        // "0".
                        if("1062".equals(response.body().getCode())) {
                            Toast.makeText(MainActivity.this, "Barcode " + barcode + " already added to MAWB " + number, Toast.LENGTH_SHORT).show();
                        }
                        // Only code "200" marks the row as uploaded and refreshes the list; any
                        // other code leaves the row at status "0", so the next upload_numbers
                        // sends it again.
                        if(response.body().getCode().equals("200")) {
                            sqliteHelper.update(id);
                            getNumbers("", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // After a network or conversion failure the request is sent once more. The retry's
            // handler only shows a toast and never calls update, so the row keeps status "0" even
            // if the server accepts it.
            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                // A call can only run once, so the retry uses a copy
                call.clone().enqueue(new Callback<UploadResponse>() {
                    @Override
                    public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                        if (response.body() != null && "1062".equals(response.body().getCode())) {
                            Toast.makeText(MainActivity.this, "Barcode Already Exist...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this, "Something went wrong ! try again...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failure of the retry ends silently, with no message and no further
                    // attempt.
                    @Override
                    public void onFailure(Call<UploadResponse> call, Throwable t) {
                    }
                });
            }
        });

    }

    /**
     * Any exception from insert_number is shown as the duplicate message. The list reloads and the
     * barcode field clears in either case, while the MAWB number stays filled for the next entry.
     */
    private void add_numbers(String no, String barcode, String date, String status) {
        try {
            sqliteHelper.insert_number(no, barcode, date, status);
        } catch (Exception e) {
            Toast.makeText(this, "Barcode " + barcode + " already added to MAWB " + no, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        getNumbers("", "");
        et_Barcode.setText("");
    }

    /**
     * Each call creates a new helper, a new adapter over the newly read list and a new layout
     * manager, replacing those set in onCreate; no notify call is needed because the adapter
     * itself is new.
     */
    private void getNumbers(String fil_mawb, String fil_bar) {
        sqliteHelper = new SqliteHelper(this, "", null, 1);
        list = sqliteHelper.get_numbers(fil_mawb,fil_bar,"");
        numberAdapter = new NumberAdapter(list, R.layout.number_list_adapter, this);

        recycler_View = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_View.setLayoutManager(layoutManager);
        recycler_View.setItemAnimator(new DefaultItemAnimator());
        recycler_View.setAdapter(numberAdapter);
    }
}
