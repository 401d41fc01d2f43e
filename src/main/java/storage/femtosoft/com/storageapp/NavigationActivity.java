/*
 * Records barcodes in a local SQLite store through SqliteHelper, shows every stored row in a
 * RecyclerView, and uploads the pending rows to a server through Retrofit. Two radio pairs pick
 * the input path. Auto mode reads the always-visible scan field when Enter is pressed. Manual mode
 * shows a second field driven by the Add and Delete buttons. Receive adds the barcode and
 * unreceive deletes it. Every database change ends in getNumbers, which re-queries and rebuilds
 * the adapter, while the shared bottom-sheet dialog holds the delete confirmations. Uploads run
 * one asynchronous call per pending row, and each success removes that row locally and updates a
 * progress notification.
 */
package storage.femtosoft.com.storageapp;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

import storage.femtosoft.com.storageapp.Activities.ActivityScanBarcode;
import storage.femtosoft.com.storageapp.Activities.Bottom_Sheet;
import storage.femtosoft.com.storageapp.Adapters.NumberAdapter;
import storage.femtosoft.com.storageapp.Responses.NumberResponse;
import storage.femtosoft.com.storageapp.Responses.UploadResponse;
import storage.femtosoft.com.storageapp.Retrofit.Constants;
import storage.femtosoft.com.storageapp.Retrofit.RetrofitClient;
import storage.femtosoft.com.storageapp.Retrofit.Services;
import storage.femtosoft.com.storageapp.Retrofit.SqliteHelper;

/**
 * Also serves as the drawer's item listener, so onNavigationItemSelected receives the drawer menu
 * clicks registered in onCreate.
 */
public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Button bt_add, bt_upload,Btdelete,Btscan,Btreport;
    private TextView Btreload;
    private EditText et_number, et_Barcode,et_Barcode_manual;
    private String Barcode;
    /**
     * One dialog is reused by delete_barcode and delete_all_records; each call swaps in a freshly
     * inflated confirmation view before showing it.
     */
    private BottomSheetDialog dialog;
    private Boolean navigation;
    private NumberAdapter numberAdapter;
    /**
     * Reassigned by getNumbers and upload_numbers. upload_numbers walks it synchronously, before
     * any upload callback can replace it through getNumbers.
     */
    private List<NumberResponse> list;
    private RecyclerView recycler_View;
    /**
     * Most methods replace this with a new helper before querying, so the upload callbacks write
     * through whichever instance is current when they run.
     */
    private SqliteHelper sqliteHelper;
    private RadioButton Radio_receive,Radio_unreceive,Radio_auto,Radio_manual;
    /**
     * Request code sent with the four-permission request made in onCreate.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    /**
     * These counts feed the upload notification text. They are written on the UI thread, where
     * the Retrofit callbacks that count the successes also run.
     */
    private int clearance_size = 0;
    private int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        navigation = false;
        // Created before the first getNumbers call and before any insert, since add_numbers uses
        // this field without recreating it.
        sqliteHelper = new SqliteHelper(NavigationActivity.this, "", null, 1);
        bt_add = findViewById(R.id.bt_add);
        bt_upload = findViewById(R.id.bt_upload);
        et_number = findViewById(R.id.et_no);
        et_Barcode = findViewById(R.id.et_barcode);
        et_Barcode_manual = findViewById(R.id.et_barcode_manual);
        Btdelete = findViewById(R.id.bt_delete);
        Btreload = findViewById(R.id.bt_reload);
        Btscan = findViewById(R.id.bt_qrscan);
        Btreport = findViewById(R.id.bt_report);
        // Add and Delete start disabled because the initial mode is auto, where the Enter key
        // rather than a button acts on the barcode.
        Btdelete.setEnabled(false);
        Radio_receive = findViewById(R.id.radio_receive);
        Radio_unreceive = findViewById(R.id.radio_unreceive);
        Radio_auto = findViewById(R.id.radio_auto);
        Radio_manual = findViewById(R.id.radio_manual);
        dialog = new BottomSheetDialog(NavigationActivity.this);
        // Focus starts on the auto-mode field so typed or scanned input lands there without a tap.
        et_Barcode.requestFocus();
        Radio_receive .setChecked(true);
        list = new ArrayList<>();
        recycler_View = findViewById(R.id.recyclerView);
        recycler_View.setLayoutManager(new LinearLayoutManager(this));
        bt_add.setEnabled(false);
        Btdelete.setEnabled(false);
        // Keeps the soft keyboard closed when the screen opens even though a field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        try{
            // If any one of the four permissions is missing, all four are requested together. Any
            // exception is only logged, and setup continues.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(NavigationActivity.this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.ACCESS_NETWORK_STATE}, REQUEST_CAMERA_PERMISSION);
            }
        }catch (Exception e){e.printStackTrace();}

        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The else-if test below always holds once this one fails, so any non-empty text
                // is added.
                if (et_Barcode_manual.getText().length() == 0) {
                    Toast.makeText(NavigationActivity.this, "Barcode no is required!", Toast.LENGTH_SHORT).show();
                } else if(et_Barcode_manual.getText().length()>0){
                    String barcode = et_Barcode_manual.getText().toString();
                    add_barcode(barcode);

                }
            }
        });
        Btdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here; delete_barcode only opens the confirmation, and the row
                // is removed when the user confirms.
                if(et_Barcode_manual.getText().length()>0){
                    final String fil_bar = et_Barcode_manual.getText().toString();
                    delete_barcode(fil_bar);
                }else {
                    Toast.makeText(NavigationActivity.this, "Enter Barcode to delete !", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Despite its name, this button reloads nothing: it opens the confirmation for deleting
        // every stored record.
        Btreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete_all_records();
            }
        });

        bt_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upload_numbers();
                }
        });


        Btscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched with startActivity, so no result returns to onActivityResult from here;
                // onRestart and onResume refresh the list when the user comes back.
                Intent barcode_scan = new Intent(NavigationActivity.this, ActivityScanBarcode.class);
                startActivity(barcode_scan);

            }
        });

        Btreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent report = new Intent(NavigationActivity.this, Bottom_Sheet.class);
                startActivity(report);

            }
        });


            // First fill of the list; onResume runs right after onCreate and loads it again.
            getNumbers("","");

            DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Ties the drawer to the toolbar's navigation icon; syncState below sets the icon to match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);

        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first drawer entry as the current screen.
        navigationView.getMenu().getItem(0).setChecked(true);

        et_Barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts the keyboard's search or done action, or a hardware Enter key-down.
                // Because && binds tighter than ||, a key event counts only when it is both
                // ACTION_DOWN and KEYCODE_ENTER.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || keyEvent!=null && keyEvent.getAction()==KeyEvent.ACTION_DOWN
                        && keyEvent.getKeyCode()==KeyEvent.KEYCODE_ENTER){
                    // Shift+Enter skips the add and delete handling, and the method then returns
                    // false so the event is not consumed.
                    if (keyEvent==null||!keyEvent.isShiftPressed()){
                        // Captured before add_barcode clears the field, so the toast below still
                        // shows what was entered.
                        String barcodes = et_Barcode.getText().toString();
                        // In auto mode, Enter either adds the barcode or asks to delete it,
                        // depending on the receive option; an empty one is not added. In manual
                        // mode the scanned text is only toasted.
                        if (Radio_auto.isChecked() && Radio_unreceive.isChecked()) {
                            String barcode = et_Barcode.getText().toString();
                            delete_barcode(barcode);
                        } else if (Radio_auto.isChecked() && Radio_receive.isChecked()){
                            String barcode = et_Barcode.getText().toString();
                            if (barcode.length() == 0) {
                                Toast.makeText(NavigationActivity.this, "Barcode no is required!", Toast.LENGTH_SHORT).show();
                            } else {
                                add_barcode(barcode);
                            }
                        }
                        Toast.makeText(NavigationActivity.this,"barcodes "+ barcodes, Toast.LENGTH_SHORT).show();

                        // Returning true consumes the action, so the field does not also apply its
                        // default Enter handling.
                        return true;
                    }
                }
                return false;
            }
        });

        // Together with the receive default above, the screen opens in auto plus receive, where
        // Enter adds the barcode.
        Radio_auto.setChecked(true);
        bt_add.setEnabled(false);
        Btdelete.setEnabled(false);
        // Both radios of the pair are set explicitly, so only one stays checked. Add becomes
        // usable only in manual mode, and Delete is always turned off.
        Radio_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Radio_auto.isChecked()){
                        Radio_receive.setChecked(true);
                        Radio_unreceive.setChecked(false);
                        Btdelete.setEnabled(false);
                        bt_add.setEnabled(false);

                    } else {
                        Radio_receive.setChecked(true);
                        Radio_unreceive.setChecked(false);
                        Btdelete.setEnabled(false);
                        bt_add.setEnabled(true);
                    }
                }

        });

            // Mirror of the receive listener: Delete becomes usable only in manual mode, and Add
            // is always turned off.
            Radio_unreceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Radio_auto.isChecked()){
                        Radio_receive.setChecked(false);
                        Radio_unreceive.setChecked(true);
                        Btdelete.setEnabled(false);
                        bt_add.setEnabled(false);
                    }else{
                        Radio_receive.setChecked(false);
                        Radio_unreceive.setChecked(true);
                        Btdelete.setEnabled(true);
                        bt_add.setEnabled(false);
                    }
                }
            });

        // All three branches do the same thing: show the scan field, hide the manual field and
        // disable both buttons, because auto mode works through the Enter key.
        Radio_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Radio_receive.isChecked()) {
                    et_Barcode.setVisibility(View.VISIBLE);
                    et_Barcode_manual.setVisibility(View.GONE);
                    Radio_auto.setChecked(true);
                    Radio_manual.setChecked(false);
                    Btdelete.setEnabled(false);
                    bt_add.setEnabled(false);
                } else  if (Radio_unreceive.isChecked()) {
                    et_Barcode.setVisibility(View.VISIBLE);
                    et_Barcode_manual.setVisibility(View.GONE);
                    Radio_auto.setChecked(true);
                    Radio_manual.setChecked(false);
                    Btdelete.setEnabled(false);
                    bt_add.setEnabled(false);
                }
                else {
                    et_Barcode.setVisibility(View.VISIBLE);
                    et_Barcode_manual.setVisibility(View.GONE);
                    Radio_auto.setChecked(true);
                    Radio_manual.setChecked(false);
                    Btdelete.setEnabled(false);
                    bt_add.setEnabled(false);
                }
            }
        });

        // Shows the manual field and enables the button that matches the receive choice: Add for
        // receive, Delete for unreceive. If neither radio is checked, both stay off.
        Radio_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_Barcode_manual.requestFocus();
                if (Radio_receive.isChecked()){
                    et_Barcode.setVisibility(View.GONE);
                    et_Barcode_manual.setVisibility(View.VISIBLE);
                    Radio_auto.setChecked(false);
                    Radio_manual.setChecked(true);
                    Btdelete.setEnabled(false);
                    bt_add.setEnabled(true);
                }
                else if (Radio_unreceive.isChecked()){
                    et_Barcode.setVisibility(View.GONE);
                    et_Barcode_manual.setVisibility(View.VISIBLE);
                    Radio_auto.setChecked(false);
                    Radio_manual.setChecked(true);
                    Btdelete.setEnabled(true);
                    bt_add.setEnabled(false);
                }
                else {
                    et_Barcode.setVisibility(View.GONE);
                    et_Barcode_manual.setVisibility(View.VISIBLE);
                    Radio_auto.setChecked(false);
                    Radio_manual.setChecked(true);
                    Btdelete.setEnabled(false);
                    bt_add.setEnabled(false);
                }

            }
        });
    }

    /**
     * Pairs the barcode with the MAWB number from et_number and a timestamp to the second, in the
     * device's default time zone. Status "0" is the value upload_numbers later queries for, so the
     * new row counts as pending.
     */
    private void add_barcode(String barcode) {
        String no = et_number.getText().toString();
        Date myDate = new Date();
        SimpleDateFormat mdyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mdy = mdyFormat.format(myDate);
        add_numbers(no, barcode, mdy, "0");
        getNumbers("", "");
        et_Barcode.setText("");
        et_Barcode_manual.setText("");
    }

    /**
     * Builds a new confirmation view on each call and puts it in the shared dialog. The row is
     * deleted only from the confirm button, and either button dismisses the dialog.
     */
    private void delete_barcode(final String fil_bar) {
        View popupview = getLayoutInflater().inflate(R.layout.delete_confirm_layout, null);
        Button btdelete = popupview.findViewById(R.id.bt_delete);
        Button btcancel = popupview.findViewById(R.id.bt_cancel);
        TextView deleteMsg = popupview.findViewById(R.id.tv_deletemsg);
        deleteMsg.setText("Are you sure want to delete " + fil_bar +" ?");
        btdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is created at confirm time rather than at dialog creation, and
                // the list is reloaded after the delete so the removed row disappears.
                sqliteHelper = new SqliteHelper(NavigationActivity.this, "", null, 1);
                String fil_mawb = "";
                sqliteHelper.delete(fil_mawb, fil_bar);
                getNumbers("", "");

                et_Barcode.setText("");
                et_Barcode_manual.setText("");
                dialog.dismiss();
            }
        });

        btcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(popupview);
        dialog.show();
    }

    /**
     * Same confirmation layout as delete_barcode, but no message is set, so tv_deletemsg shows
     * whatever text the layout defines.
     */
    private void delete_all_records() {
        View popupview = getLayoutInflater().inflate(R.layout.delete_confirm_layout, null);
        Button btdelete = popupview.findViewById(R.id.bt_delete);
        Button btcancel = popupview.findViewById(R.id.bt_cancel);
        btdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, every record is dropped through delete_all and the list is rebuilt
                // from the now-empty query before the dialog closes.
                sqliteHelper = new SqliteHelper(NavigationActivity.this, "", null, 1);
                sqliteHelper.delete_all();
                getNumbers("", "");
                dialog.dismiss();
                et_Barcode.setText("");
                et_Barcode_manual.setText("");
            }
        });
        btcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(popupview);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing returns null here for any request code that is not its own scan request. That case
        // falls to the else branch, which shows its toast and hands the result to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan screen closed without a barcode.
            if (result.getContents() == null) {
                Toast.makeText(this, "You cancelled the scanning", Toast.LENGTH_LONG).show();
            } else {
                et_Barcode.setText(result.getContents());
                if (et_Barcode.getText().length() == 0) {
                    Toast.makeText(NavigationActivity.this, "Barcode no is required!", Toast.LENGTH_SHORT).show();
                }
                String no = et_number.getText().toString();
                String barcode = et_Barcode.getText().toString();
                Date myDate = new Date();
                SimpleDateFormat mdyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mdy = mdyFormat.format(myDate);
                // The row is inserted only for non-empty scan text; empty text gets just the
                // "required" toast above.
                if (et_Barcode.getText().length() > 0) {
                    add_numbers(no, barcode, mdy, "0");
                }
            }

        }else {
            Toast.makeText(this, "Barcode Already Exist!..", Toast.LENGTH_SHORT).show();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Each row returned with status "0" is uploaded. clearance_size holds their count as the
     * denominator for the notification.
     */
    private void upload_numbers() {
        Toast.makeText(this, "Clearances Uploading...", Toast.LENGTH_SHORT).show();
        sqliteHelper = new SqliteHelper(NavigationActivity.this, "", null, 1);
        list = sqliteHelper.get_numbers("","","0");
        clearance_size = list.size();
        // The loop only enqueues async calls, so currentItem counts the successes as they arrive
        // and each notification reports the progress so far, for example "2 of 3".
        currentItem = 0;
        // Each call only enqueues a request, so this loop finishes at once. Responses can come
        // back in any order, and each one handles its own row by id.
        for (int i = 0; i < list.size(); i++) {
            upload(list.get(i).getId(),list.get(i).getNumber(),list.get(i).getBarcode_no(), list.get(i).getDate());
        }
        // Cleared as soon as the calls are queued, before any response arrives.
        et_Barcode.setText("");
        et_Barcode_manual.setText("");
    }


    /**
     * Sends the row's MAWB number, barcode and date in the order services.upload takes them, and
     * the 1062 toast names the barcode.
     */
    private void upload(final String id, final String number, String barcode, String date) {
        // A service is created per row from the client for Constants.BASE_URL.
        Services services = RetrofitClient.getClient(Constants.BASE_URL).create(Services.class);
        Call<UploadResponse> call = services.upload(number,barcode,date);

        call.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                // isSuccessful covers only the HTTP status. The outcome is then read from the
                // body's code: "200" clears the row, "1062" reports a duplicate, and any other
                // code does nothing. A null body throws inside the try and lands in the catch
                // toast.
                if (response.isSuccessful()) {
                    try {
                        String response_code = response.body().getCode();
                        if (response.body().getCode().equals("200")) {
                            // The local row is updated and then deleted only after the server
                            // reports "200", so a later upload run does not send it again.
                            sqliteHelper.update(id);
                            sqliteHelper.delete_row(id);
                            getNumbers("", "");
                            // Counted before the notification is built, so its text includes this
                            // row. With three pending rows, the third success shows "3 of 3".
                            currentItem++;
                            // Invoking the default notification service
                            addNotification();

                        } else if (response_code.equals("1062")) {
                            Toast.makeText(NavigationActivity.this, "Barcode " + barcode + " already exist", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(NavigationActivity.this, "Something went wrong ! try again...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NavigationActivity.this, "Something went wrong ! try again...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                // On network failure the row is left untouched with status "0", so the next upload
                // run picks it up again.
                Toast.makeText(NavigationActivity.this, "Something went wrong ! try again...", Toast.LENGTH_SHORT).show();
            }

            // Uses notification id 0 on every call, so each success replaces the previous
            // notification and only the latest count is visible.
            private void addNotification() {
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(NavigationActivity.this)
                                .setSmallIcon(R.drawable.time_exp_new_home)
                                .setContentTitle("Clearances Uploading")
                                 .setContentText(currentItem +" of "+ clearance_size +" uploaded Successfully");

                // Creates an explicit intent for an Activity in your app
                Intent notificationIntent = new Intent(NavigationActivity.this, NavigationActivity.class);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates.
                // Tapping it opens a new NavigationActivity.
                PendingIntent contentIntent = PendingIntent.getActivity(NavigationActivity.this, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(contentIntent);

                // Add as notification
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.notify(0, builder.build());
            }
        });
    }

    /**
     * Any exception from insert_number is reported as an already-existing barcode. The list is
     * refreshed and the fields cleared whether or not the insert worked.
     */
    private void add_numbers(String no, String barcode, String date, String status) {
        try {
            sqliteHelper.insert_number(no, barcode, date, status);
        } catch (Exception e) {
            Toast.makeText(NavigationActivity.this, "Barcode " + barcode + " already exist", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        getNumbers("", "");
        et_Barcode.setText("");
        et_Barcode_manual.setText("");
        // Focus goes back to the auto-mode field, ready for the next scan.
        et_Barcode.requestFocus();
    }

    /**
     * Creates a new helper and passes an empty status, unlike the "0" used for uploads. It then
     * builds a new adapter and layout manager on each call instead of notifying the old adapter,
     * which resets the scroll position.
     */
    private void getNumbers(String fil_mawb, String fil_bar) {
        sqliteHelper = new SqliteHelper(NavigationActivity.this, "", null, 1);
        list = sqliteHelper.get_numbers(fil_mawb, fil_bar, "");
        numberAdapter = new NumberAdapter(list, R.layout.number_list_adapter, NavigationActivity.this);
        recycler_View = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(NavigationActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_View.setLayoutManager(layoutManager);
        recycler_View.setItemAnimator(new DefaultItemAnimator());
        recycler_View.setAdapter(numberAdapter);
    }



    /**
     * Same body as getNumbers: it queries with the given MAWB and barcode filters and an empty
     * status, and then replaces the adapter.
     */
    private void getFilterNumbers(String fil_mawb, String fil_bar) {
        sqliteHelper = new SqliteHelper(NavigationActivity.this, "", null, 1);
        list = sqliteHelper.get_numbers(fil_mawb, fil_bar, "");
        numberAdapter = new NumberAdapter(list, R.layout.number_list_adapter, NavigationActivity.this);
        recycler_View = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(NavigationActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_View.setLayoutManager(layoutManager);
        recycler_View.setItemAnimator(new DefaultItemAnimator());
        recycler_View.setAdapter(numberAdapter);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Picking the clearance entry restarts this screen as a new instance and finishes the
        // current one. Every item, including this one, then closes the drawer.
        if(id == R.id.nav_clearance_entry){
            Intent navigation = new Intent(NavigationActivity.this, NavigationActivity.class);
            startActivity(navigation);
            finish();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onRestart() {
          // Android follows onRestart with onResume, so returning from another activity reloads
          // the list twice.
          getNumbers("","");
        super.onRestart();
    }

    @Override
    protected void onResume() {
          // Reloads the list each time the activity comes to the foreground, picking up any
          // database changes made while it was away.
          getNumbers("","");
        super.onResume();
    }
}
