/*
 * Runs the clearance entry screen: the user pairs a MAWB number with a barcode, typed or scanned,
 * and each pair is saved to a local SQLite table with a timestamp and status "0". The list below
 * is reloaded from the database after every add, delete or reload. Upload sends each status-"0"
 * row to the server through Retrofit, and when the server's body code is "200" it marks that row
 * via SqliteHelper.update and reloads. getNumbers replaces the shared list, sqliteHelper and
 * numberAdapter fields, and all handlers use whatever those fields hold at that moment. The host
 * must be an AppCompatActivity whose layout contains drawer_layout.
 */
package storage.femtosoft.com.storageapp.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import storage.femtosoft.com.storageapp.R;
import storage.femtosoft.com.storageapp.Responses.NumberResponse;
import storage.femtosoft.com.storageapp.Responses.UploadResponse;
import storage.femtosoft.com.storageapp.Retrofit.Constants;
import storage.femtosoft.com.storageapp.Retrofit.RetrofitClient;
import storage.femtosoft.com.storageapp.Retrofit.Services;
import storage.femtosoft.com.storageapp.Retrofit.SqliteHelper;

public class Clearance_Entry_Fragment extends Fragment {
    private RecyclerView recycler_View;
    private List<NumberResponse> list;
    private EditText et_number, et_Barcode;
    private RadioButton Radio_receive, Radio_unreceive;
    private Button bt_add, bt_upload;
    private Button Btdelete, Btscan;
    private SqliteHelper sqliteHelper;
    private Button Btview;
    private TextView Btreload;
    private NumberAdapter numberAdapter;

    /**
     * Wires every view and listener, then shows the full stored list once. The host is cast to
     * AppCompatActivity, so any other host throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_main, container, false);

        recycler_View = view.findViewById(R.id.recyclerView);
        sqliteHelper = new SqliteHelper(getActivity().getApplicationContext(), "", null, 1);
        bt_add = view.findViewById(R.id.bt_add);
        bt_upload = view.findViewById(R.id.bt_upload);
        et_number = view.findViewById(R.id.et_no);
        et_Barcode = view.findViewById(R.id.et_barcode);
        Btview = view.findViewById(R.id.bt_view);
        Btdelete = view.findViewById(R.id.bt_delete);
        Btreload = view.findViewById(R.id.bt_reload);
        Btscan = view.findViewById(R.id.bt_qrscan);

        // Delete starts disabled to match the receive choice checked just below; only the
        // unreceive choice enables it.
        Btdelete.setEnabled(false);

        Radio_receive = view.findViewById(R.id.radio_receive);
        Radio_unreceive = view.findViewById(R.id.radio_unreceive);
        Radio_receive.setChecked(true);



        list = new ArrayList<>();

        recycler_View = view.findViewById(R.id.recyclerView);
        // getNumbers replaces this layout manager on every reload.
        recycler_View.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));


        Toast.makeText(getActivity(),"Fragment page",Toast.LENGTH_SHORT).show();


        // The fragment installs its own toolbar as the activity's support action bar and hides its
        // title.
        Toolbar mainToolbar = view.findViewById(R.id.main_toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mainToolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The drawer is looked up in the activity, not in this fragment's view; syncState makes
        // the toolbar's navigation icon match the drawer's current open or closed state.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, mainToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both checks always run, so with both fields empty each gets an error. The
                // barcode field then ends up focused because its requestFocus runs last.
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
                // The pattern gives a zero-padded year-month-day with 24-hour time to the second,
                // in the device's default time zone, and the result is stored as text with the
                // row.
                SimpleDateFormat mdyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mdy = mdyFormat.format(myDate);


                // The save repeats the emptiness test on its own. New rows always get status "0",
                // which upload_numbers treats as not yet sent.
                if (et_number.getText().length() > 0 && et_Barcode.getText().length() > 0) {

                    add_numbers(no, barcode, mdy, "0");
                }
            }
        });

        Btview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is passed on as "", which leaves it to get_numbers how to treat
                // that filter.
                String fil_mawb = "";
                String fil_bar = "";
                if (et_number.getText().length() > 0) {
                    fil_mawb = et_number.getText().toString();
                }

                if (et_Barcode.getText().length() > 0) {
                    fil_bar = et_Barcode.getText().toString();
                }

                getNumbers(fil_mawb, fil_bar);
            }
        });

        Btdelete.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        String fil_mawb = "";
                        String fil_bar = "";

                        if (et_number.getText().length() > 0) {
                            fil_mawb = et_number.getText().toString();
                        }

                        if (et_Barcode.getText().length() > 0) {
                            fil_bar = et_Barcode.getText().toString();
                        }


                         // Only the MAWB field is required here; the barcode filter may be "". The
                         // list then reloads unfiltered, even though the fields still hold the
                         // values used for deleting.
                         if(et_number.getText().length()>0) {
                             sqliteHelper.delete(fil_mawb, fil_bar);
                             getNumbers("", "");

                         }else{
                             Toast.makeText(getActivity(),"Enter MAWB NO to delete !",Toast.LENGTH_SHORT).show();
                         }

                    }
                });

        // These two handlers set both buttons by hand so that exactly one is checked, and they tie
        // the delete button's enabled state to the unreceive choice.
        Radio_receive.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Radio_receive.setChecked(true);
                        Radio_unreceive.setChecked(false);
                        Btdelete.setEnabled(false);
                    }
                });

        Radio_unreceive.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Radio_receive.setChecked(false);
                        Radio_unreceive.setChecked(true);
                        Btdelete.setEnabled(true);
                    }
                });
        Btreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are cleared before reloading, so the list shows every stored row.
                et_Barcode.setText("");
                et_number.setText("");
                getNumbers("", "");

            }
        });


        bt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows still at status "0" are sent; rows already marked by update are
                // skipped.
                upload_numbers();

            }
        });


        Btscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan is started from the host activity, so the result goes to the activity's
                // onActivityResult. This fragment's method sees it only if the activity passes it
                // on.
                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                integrator.setPrompt("Scan");
                integrator.setCameraId(0);
                integrator.setBeepEnabled(false);
                integrator.setBarcodeImageEnabled(false);
                integrator.initiateScan();

            }
        });


        getNumbers("", "");

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // parseActivityResult returns null when the request code is not the scanner's. Inside a
        // non-null result, null contents mean the user backed out of the scan.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(getActivity(), "You cancelled the scanning", Toast.LENGTH_LONG).show();
            } else {

                Log.e("result ", result.getContents());

                // The scanned text replaces the barcode field, then the same checks and save as
                // the Add button run. A scan therefore saves at once when a MAWB number is already
                // typed.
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
        } else {


            // Results that are not from the scanner are logged and then passed to the superclass.
            Log.e("QRcode get Error ", resultCode + " " + data);
            Toast.makeText(getActivity(), "Barcode Already Exist!..", Toast.LENGTH_SHORT).show();
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void upload_numbers() {

        Toast.makeText(getActivity(), "Clearances Uploading...", Toast.LENGTH_SHORT).show();

        sqliteHelper = new SqliteHelper(getActivity(), "", null, 1);
        // Every stored row is read with empty filters.
        list = sqliteHelper.get_numbers("", "", "");

        // only entries with status "0" have not been uploaded yet
        for (int i = 0; i < list.size(); i++) {
            Log.e("status loop", list.get(i).getStatus());
            if (list.get(i).getStatus().equals("0")) {
                // Each matching row starts its own asynchronous call, and the calls are not
                // awaited, so their responses and the list reloads they trigger can arrive in any
                // order.
                upload(list.get(i).getId(), list.get(i).getBarcode_no(), list.get(i).getNumber(), list.get(i).getDate());
                Log.e("status 123", list.get(i).getStatus() + " " + list.get(i).getNumber());
            }
        }

    }

    /**
     * Sends one row's number, barcode and date. The id is used only to mark that local row once
     * the server accepts it.
     */
    private void upload(final String id, final String barcode, final String number, final String date) {

        Log.e("upload ", number + " " + date);
        final Services services = RetrofitClient.getClient(Constants.BASE_URL).create(Services.class);
        Call<UploadResponse> call = services.upload(number, barcode, date);

        call.enqueue(new Callback<UploadResponse>() {

            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {

                Log.e("response ", response.code() + " code " + response.message());

                if (response.isSuccessful()) {

                    // A missing body, or a null code or error field, throws inside this try and is
                    // only printed, so the row keeps status "0" and goes out again on the next
                    // upload.
                    try {

                        Log.e("code ", response.body().getError() + " " + response.body().getCode());
                        String response_error = response.body().getError();

                        // Acceptance is judged by the body's code string "200", not only by the
                        // HTTP status.
                        if (response.body().getCode().equals("200")) {
                            sqliteHelper.update(id);
                            // After the user has left the screen there is no list to refresh.
                            if (isAdded()) {
                                getNumbers("", "");
                            }


                        } else if (response_error.indexOf("ER_DUP_ENTRY") != -1) {
                            // A duplicate-key message in the error text is reported as this
                            // barcode already being on this MAWB.
                            Toast.makeText(getActivity(), "Barcode " + barcode + " already added to MAWB " + number, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }

            }


            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {


                Log.e("onFaiure ", t.toString());


                // After a transport failure, the same request is cloned and sent once more. The
                // retry's outcome is shown only as a toast and never calls update, so the row
                // stays at status "0".
                call.clone().enqueue(new Callback<UploadResponse>() {
                    @Override
                    public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {

                        if (!isAdded()) {
                            return;
                        }
                        // Body code "1062" is shown as an existing barcode; any other reply, or a
                        // null body, gets the generic message.
                        if (response.body() != null && "1062".equals(response.body().getCode())) {
                            Toast.makeText(getActivity(), "Barcode Already Exist...", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(getActivity(), "Something went wrong ! try again...", Toast.LENGTH_SHORT).show();
                        }


                    }

                    // A second failure is dropped with no message and no further retry.
                    @Override
                    public void onFailure(Call<UploadResponse> call, Throwable t) {

                    }
                });


            }

        });


    }

    /**
     * Saves one row and refreshes the screen. Any exception from insert_number is shown to the
     * user as this barcode already being on this MAWB.
     */
    private void add_numbers(String no, String barcode, String date, String status) {


        Log.e("barcode ", barcode);

        try {
            sqliteHelper.insert_number(no, barcode, date, status);

        } catch (Exception e) {
            Log.e("insert error ", e.toString());
            Toast.makeText(getActivity(), "Barcode " + barcode + " already added to MAWB " + no, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // The list reloads whether or not the insert worked. Only the barcode field is cleared, so
        // the MAWB number stays in place for the next barcode.
        getNumbers("", "");
        et_Barcode.setText("");
    }


    /**
     * Queries SQLite with the given filters and installs a new adapter and a new layout manager
     * instead of notifying the old adapter, so the scroll position resets on every reload. It
     * calls getActivity, so it needs the fragment to be attached; upload checks isAdded before
     * calling it for that reason.
     */
    private void getNumbers(String fil_mawb, String fil_bar) {
        Log.e("refresh_recycler ", "executed");
        // This replaces the shared sqliteHelper field, and later handlers such as delete and
        // upload's update use the replacement.
        sqliteHelper = new SqliteHelper(getActivity().getApplicationContext(), "", null, 1);
        list = sqliteHelper.get_numbers(fil_mawb, fil_bar, "");
        numberAdapter = new NumberAdapter(list, R.layout.number_list_adapter, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_View.setLayoutManager(layoutManager);
        recycler_View.setItemAnimator(new DefaultItemAnimator());
        recycler_View.setAdapter(numberAdapter);

    }
}
