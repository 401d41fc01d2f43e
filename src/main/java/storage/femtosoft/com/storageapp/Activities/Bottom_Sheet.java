/*
 * A stand-alone screen for choosing a date range. Both fields start at today's date, and tapping
 * either one opens a date picker that writes zero-padded year-MM-DD text. Submit needs both fields
 * filled and then starts ActivityListBarcode, passing the values as the "startDate" and "endDate"
 * extras that screen reads. Cancel only clears the stored strings; it neither empties the fields
 * nor closes the screen.
 */
package storage.femtosoft.com.storageapp.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

import storage.femtosoft.com.storageapp.R;

public class Bottom_Sheet extends AppCompatActivity {


    /**
     * onCreate stores a 1-based month here, but each picker click resets all three with a 0-based
     * month before opening.
     */
    private int day_x, month_x,year_x;
    /**
     * The initial single-space values are always replaced in onCreate before anything reads them.
     */
    private String filter_startdate = " ", filter_enddate =" ";
    private String fileUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_sheet);

        final EditText startDate = findViewById(R.id.et_start_date);
        final EditText endDate = findViewById(R.id.et_end_date);
        Button btSubmit = findViewById(R.id.bt_submit);
        Button btCancel = findViewById(R.id.bt_cancel);

        // get the current date
        final Calendar c = Calendar.getInstance();
        year_x = c.get(Calendar.YEAR);
        // One is added because Calendar.MONTH is zero-based. The text is not padded, so month 3
        // and day 5 give year + "-3-5", while a picked date gives "-03-05"; either form can be
        // submitted.
        month_x = (c.get(Calendar.MONTH) + 1);
        day_x = c.get(Calendar.DAY_OF_MONTH);
        String currentDate = year_x + "-" + month_x + "-" + day_x;
        filter_startdate = currentDate;
        filter_enddate = currentDate;

        startDate.setText(filter_startdate);
        endDate.setText(filter_enddate);

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                year_x = c.get(Calendar.YEAR);
                // DatePickerDialog expects a zero-based month, so the raw Calendar value is used
                // here.
                month_x = c.get(Calendar.MONTH);
                day_x = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(Bottom_Sheet.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // For month index 0 and day 9, displayMonth is 1, and both parts
                                // are padded to "01" and "09".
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
                DatePickerDialog datePickerDialog = new DatePickerDialog(Bottom_Sheet.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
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
                // Only emptiness is checked; the text is passed on unparsed, so the list screen
                // and the server get exactly what the field shows.
                if (startDate.getText().length() != 0 && endDate.getText().length() != 0) {
                    filter_startdate = startDate.getText().toString();
                    filter_enddate = endDate.getText().toString();
                    Intent intent = new Intent(Bottom_Sheet.this,ActivityListBarcode.class);
                    intent.putExtra("startDate",filter_startdate);
                    intent.putExtra("endDate",filter_enddate);
                    // finish() is not called, so pressing back on the list screen returns to this
                    // picker.
                    startActivity(intent);
                } else {
                    Toast.makeText(Bottom_Sheet.this, "Choose Date to filter!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields keep their text, and a later Submit reads the fields, not these
                // strings.
                filter_enddate = "";
                filter_startdate = "";
            }
        });


    }
}
