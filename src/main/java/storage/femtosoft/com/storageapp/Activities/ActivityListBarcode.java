/*
 * Shows two server lists for a date range passed in by the launching Intent: a per-date count list
 * in the upper recycler and a clearance record list in the lower one. Each list is fetched
 * asynchronously through Retrofit behind its own non-cancelable progress dialog. A bottom sheet
 * lets the user pick a new range, but that reloads only the clearance list; the count list and the
 * PDF download keep the range the screen was opened with. The download icon asks the server for a
 * report URL and hands it to DownloadTask together with a status TextView, whose watcher opens the
 * URL once its text reads "DownloadCompleted".
 */
package storage.femtosoft.com.storageapp.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.femtosoft.com.storageapp.Adapters.AdapterListBarcode;
import storage.femtosoft.com.storageapp.Adapters.DownloadTask;
import storage.femtosoft.com.storageapp.Adapters.NumberOfBarcodeAdapter;
import storage.femtosoft.com.storageapp.R;
import storage.femtosoft.com.storageapp.Responses.DownloadPdfReport;
import storage.femtosoft.com.storageapp.Responses.GetClearance;
import storage.femtosoft.com.storageapp.Responses.GetClearanceData;
import storage.femtosoft.com.storageapp.Responses.GetClearanceNumberOfCodeResponse;
import storage.femtosoft.com.storageapp.Responses.GetClearanceNumberOfCodeResponseData;
import storage.femtosoft.com.storageapp.Retrofit.CheckForSDCard;
import storage.femtosoft.com.storageapp.Retrofit.Constants;
import storage.femtosoft.com.storageapp.Retrofit.RetrofitClient;
import storage.femtosoft.com.storageapp.Retrofit.Services;

public class ActivityListBarcode extends AppCompatActivity {

    private ImageView IvStepBack, IvDownload,IvFilter;
    private RecyclerView ClearanceRecycler,DateTimeRecycler;
    private BottomSheetDialog dialog;
    /**
     * Seed values for the date pickers. onCreate stores a 1-based month here, but each picker
     * click overwrites all three with a 0-based month before use.
     */
    private int day_x, month_x,year_x;
    /**
     * Range shown in the filter sheet. onCreate replaces the "-1" start values with today's date,
     * a submit stores the chosen dates, and cancel stores empty strings.
     */
    private String filter_startdate = "-1", filter_enddate = "-1";
    /**
     * Range from the Intent extras. It feeds the count list, the first clearance load and every
     * PDF download, and filtering never changes it.
     */
    String strDate, EndDate;
    /**
     * Set from the report response and read later by openDownloadedFolder, so it holds the URL of
     * the most recent successful request.
     */
    private String fileUrl = "";
    private TextView TvDownloadMsg;
    private  List<GetClearanceNumberOfCodeResponseData> BarcodeTol;

    private List<GetClearanceData> clearance_list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_barcode);

        clearance_list = new ArrayList<>();
        dialog = new BottomSheetDialog(this);
        IvDownload = findViewById(R.id.iv_download);
        IvStepBack = findViewById(R.id.iv_step_back);
        IvFilter = findViewById(R.id.iv_filter);
        ClearanceRecycler = findViewById(R.id.recyclerViewList);
        DateTimeRecycler = findViewById(R.id.recyclerView);
        TvDownloadMsg = findViewById(R.id.tv_download_msg);
        ClearanceRecycler.setLayoutManager(new LinearLayoutManager(this));
        DateTimeRecycler.setLayoutManager(new LinearLayoutManager(this));
        IvStepBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getStringExtra returns null when an extra is absent, and that null is passed straight to
        // both service calls.
        Intent i = getIntent();
        strDate = i.getStringExtra("startDate");
        EndDate = i.getStringExtra("endDate");
        // Both requests start at once and run in parallel, each with its own progress dialog.
        getDateTime(strDate,EndDate);
        getClearance(strDate,EndDate);
        IvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPdfReport(strDate, EndDate);
            }
        });
        IvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopUp();
            }
        });

        // Completion is signalled only through this view's text, which DownloadTask receives when
        // it is created.
        TvDownloadMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact match on the whole text opens the file; any other status text is
                // ignored.
                if (TvDownloadMsg.getText().toString().equals("DownloadCompleted")) {
                    openDownloadedFolder();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // get the current date
        final Calendar c = Calendar.getInstance();
        year_x = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get the calendar month.
        month_x = (c.get(Calendar.MONTH) + 1);
        day_x = c.get(Calendar.DAY_OF_MONTH);
        // No zero padding here, so month 3 and day 5 give year + "-3-5", while the pickers write
        // "-03-05".
        String currentDate = year_x + "-" + month_x + "-" + day_x;
        filter_startdate = currentDate;
        filter_enddate = currentDate;
    }

    /**
     * The parameters hide the fields of the same name; callers pass strDate and EndDate.
     */
    private void downloadPdfReport(String filter_startdate, String filter_enddate) {
        Services services = RetrofitClient.getClient(Constants.BASE_URL).create(Services.class);
        Call<DownloadPdfReport> call = services.download_report(filter_startdate, filter_enddate);
        call.enqueue(new Callback<DownloadPdfReport>() {
            @Override
            public void onResponse(Call<DownloadPdfReport> call, Response<DownloadPdfReport> response) {
                if (response.isSuccessful()) {
                    // Only a body code of "200" continues; any other code ends the callback with
                    // no message.
                    if (response.body().getCode().equals("200")) {
                        fileUrl = response.body().getFileUrl();
                        // Connectivity is checked only after the response has arrived; when
                        // offline nothing is started and nothing is shown.
                        if (isConnectingToInternet()) {
                            // The task is created but not stored, so nothing here can cancel it or
                            // query it later.
                            new DownloadTask(ActivityListBarcode.this, TvDownloadMsg, fileUrl);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DownloadPdfReport> call, Throwable t) {
                Toast.makeText(ActivityListBarcode.this, "Download Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the per-date counts for the range into the upper recycler. Every path through the
     * callbacks dismisses the progress dialog.
     */
    public void getDateTime(String from, String to){

        final ProgressDialog dialog = new ProgressDialog(ActivityListBarcode.this);
        dialog.setTitle("Loading");
        dialog.setMessage("Loading Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        Services services = RetrofitClient.getClient(Constants.BASE_URL).create(Services.class);
        Call<GetClearanceNumberOfCodeResponse> call = services.Barcode_view(from, to);
        call.enqueue(new Callback<GetClearanceNumberOfCodeResponse>() {
            @Override
            public void onResponse(Call<GetClearanceNumberOfCodeResponse> call, Response<GetClearanceNumberOfCodeResponse> response) {
                // Logs the HTTP message and status at error level on every response, including
                // successful ones.
                Log.e("edit",""+response.message()+" code"+response.code());
                if (response.isSuccessful()) {
                    dialog.dismiss();
                    if (response.body().getCode().equals("200")) {
                        dialog.dismiss();
                        BarcodeTol = response.body().getData();
                        Log.e("parent list " , String.valueOf(BarcodeTol.size()));

                        // A new adapter replaces any previous one, so each load rebuilds the whole
                        // list from BarcodeTol.
                        NumberOfBarcodeAdapter adapter = new NumberOfBarcodeAdapter(BarcodeTol, R.layout.number_of_barcode_adapter,
                                ActivityListBarcode.this);
                        DateTimeRecycler.setAdapter(adapter);
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetClearanceNumberOfCodeResponse> call, Throwable t) {
                dialog.dismiss();
                Log.e("message", t.toString());
                Toast.makeText(ActivityListBarcode.this, "something wrong!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Loads clearance records into the lower recycler. It is called from onCreate, from the
     * filter's Submit with the chosen dates, and from Cancel with "-1" for both bounds.
     */
    private void getClearance(String from, String to) {

        final ProgressDialog dialog = new ProgressDialog(ActivityListBarcode.this);
        dialog.setTitle("Loading");
        dialog.setMessage("Loading Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        Services services = RetrofitClient.getClient(Constants.BASE_URL).create(Services.class);
        Call<GetClearance> call = services.get_clearance(from, to);
        call.enqueue(new Callback<GetClearance>() {
            @Override
            public void onResponse(Call<GetClearance> call, Response<GetClearance> response) {
                 // A non-successful HTTP status only dismisses the dialog, with no toast.
                 if (response.isSuccessful()){
                     // A null body, a non-"200" code, an empty list or any exception thrown while
                     // handling the body all end the same way: the dialog closes and "Data not
                     // Exist" is shown.
                     try {
                         if(response.body()!=null){
                             if (response.body().getCode().equals("200")) {
                                 clearance_list = response.body().getData();

                                 // When the list is empty, setAdapter is not called, so the
                                 // recycler keeps showing whatever the previous load put there.
                                 if (clearance_list.size() > 0) {
                                     AdapterListBarcode adapter = new AdapterListBarcode(clearance_list, R.layout.adatper_list_barcode, ActivityListBarcode.this);
                                     ClearanceRecycler.setAdapter(adapter);
                                     dialog.dismiss();

                                 } else {
                                     dialog.dismiss();
                                     Toast.makeText(ActivityListBarcode.this, "Data not Exist", Toast.LENGTH_SHORT).show();
                                 }
                             } else {
                                 dialog.dismiss();
                                 Toast.makeText(ActivityListBarcode.this, "Data not Exist", Toast.LENGTH_SHORT).show();
                             }

                         }else{
                             dialog.dismiss();
                             Toast.makeText(ActivityListBarcode.this, "Data not Exist", Toast.LENGTH_SHORT).show();
                         }
                     } catch (Exception e) {
                         dialog.dismiss();
                         e.printStackTrace();
                         Toast.makeText(ActivityListBarcode.this, "Data not Exist", Toast.LENGTH_SHORT).show();
                     }
                } else {
                     dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetClearance> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(ActivityListBarcode.this, "Data not Exist", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates a fresh sheet layout on every call and puts it into the single BottomSheetDialog
     * field, replacing the content shown last time.
     */
    private void showFilterPopUp() {
        View view = getLayoutInflater().inflate(R.layout.activity_bottom_sheet, null);
        final EditText startDate = view.findViewById(R.id.et_start_date);
        final EditText endDate = view.findViewById(R.id.et_end_date);
        Button btSubmit = view.findViewById(R.id.bt_submit);
        Button btCancel = view.findViewById(R.id.bt_cancel);

        // The fields start from the stored filter: today on the first open, the last submitted
        // range after Submit, and blank after Cancel.
        startDate.setText(filter_startdate);
        endDate.setText(filter_enddate);

        if (filter_startdate != "-1" && filter_enddate != "-1") {
            startDate.setText(filter_startdate);
            endDate.setText(filter_enddate);
        }
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                year_x = c.get(Calendar.YEAR);
                // The month is kept zero-based here because DatePickerDialog takes a 0-based
                // month; this overwrites the 1-based value stored in onCreate.
                month_x = c.get(Calendar.MONTH);
                day_x = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityListBarcode.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // The picker reports a 0-based month, so one is added; with index
                                // 2 and day 7, both parts are padded to "03" and "07", giving year
                                // + "-03-07".
                                int displayMonth = month + 1;
                                String fmonth = String.valueOf(displayMonth);
                                String fday = String.valueOf(dayOfMonth);
                                if (fmonth.length() == 1) {
                                    fmonth = "0" + displayMonth;
                                }
                                if (fday.length() == 1) {
                                    fday = "0" + dayOfMonth;
                                }
                                startDate.setText(year + "-" + fmonth + "-" + fday);
                            }
                        }, year_x, month_x, day_x);
                datePickerDialog.show();
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                year_x = c.get(Calendar.YEAR);
                month_x = c.get(Calendar.MONTH);
                day_x = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityListBarcode.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // Same padding as the start picker, so both fields hold
                                // zero-padded year-MM-DD text.
                                int displayMonth = month + 1;
                                String fmonth = String.valueOf(displayMonth);
                                String fday = String.valueOf(dayOfMonth);
                                if (fmonth.length() == 1) {
                                    fmonth = "0" + displayMonth;
                                }
                                if (fday.length() == 1) {
                                    fday = "0" + dayOfMonth;
                                }
                                endDate.setText(year + "-" + fmonth + "-" + fday);
                            }
                        }, year_x, month_x, day_x);
                datePickerDialog.show();
            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startdate = "-1", enddate = "-1";
                if (startDate.getText().length() != 0) {
                    startdate = startDate.getText().toString();
                }
                if (endDate.getText().length() != 0) {
                    enddate = endDate.getText().toString();
                }
                // Both fields must be non-empty. Their format and order are not checked, so an end
                // date earlier than the start date is still sent.
                if (startDate.getText().length() != 0 && endDate.getText().length() != 0) {
                    filter_startdate = startDate.getText().toString();
                    filter_enddate = endDate.getText().toString();
                    // Only the clearance list is reloaded; the count list and strDate/EndDate keep
                    // the original range.
                    getClearance(startdate, enddate);
                    dialog.dismiss();
                } else {
                    Toast.makeText(ActivityListBarcode.this, "Choose Date to filter!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings make the next sheet open with blank fields, while the request
                // itself sends "-1" for both bounds.
                filter_enddate = "";
                filter_startdate = "";
                getClearance("-1", "-1");
                dialog.dismiss();
            }
        });

        // The sheet is shown only after all the listeners are attached to the freshly inflated
        // view.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void openDownloadedFolder() {
        // If CheckForSDCard reports no external storage, only a toast is shown.
        boolean isSDPresent = new CheckForSDCard().isSDCardPresent();

        if (isSDPresent) {
            // The "Clearance Report" folder under the external storage root must already exist, or
            // the user is told to download a file first.
            File reportFolder = new File(
                    Environment.getExternalStorageDirectory() + "/" + "Clearance Report");
            if (!reportFolder.exists())
                Toast.makeText(this, "Right now there is no directory. Please download some file first.", Toast.LENGTH_SHORT).show();
            else {
                // The local path is the URL with the PDF_BASE_URL prefix removed, appended to the
                // folder path; if fileUrl is PDF_BASE_URL + "r.pdf", this gives ".../Clearance
                // Report/r.pdf". That path is only logged and shown in a toast.
                String fileLocation = reportFolder + "/" + fileUrl.replace(Constants.PDF_BASE_URL, "");
                Log.e("file Location ", fileLocation);
                Toast.makeText(this, fileLocation, Toast.LENGTH_SHORT).show();
                // The viewer Intent is given the remote fileUrl, and the system picks an app that
                // can handle that URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl));
                startActivity(browserIntent);
            }
        } else
            Toast.makeText(this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
    }
}
