/*
 * Shows a list of GetClearanceData records in a RecyclerView, one row per element, with each
 * record's clearance date-time and barcode number as text. onCreateViewHolder inflates the layout
 * id given to the constructor. The view holder then finds tv_date and tv_barcode in that layout,
 * so the layout must contain both ids. The constructor keeps the caller's list reference and
 * getItemCount reads its current size, so changes to that list appear only after the RecyclerView
 * is notified or given a new adapter.
 */
package storage.femtosoft.com.storageapp.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import storage.femtosoft.com.storageapp.R;
import storage.femtosoft.com.storageapp.Responses.GetClearanceData;

public class AdapterListBarcode extends RecyclerView.Adapter<AdapterListBarcode.opPatientViewHolder> {

    /**
     * The constructor replaces this field with the caller's list, so the empty ArrayList created
     * here is discarded.
     */
    public List<GetClearanceData> numberList = new ArrayList<>();
    private int rowLayout;
    private Context context;
    private SharedPreferences sharedpreferences;

    public AdapterListBarcode(List<GetClearanceData> numberList, int rowLayout, Context context) {
        this.numberList = numberList;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public opPatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new opPatientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(opPatientViewHolder holder, int position) {


        // Any exception while reading the record or setting text is caught and ignored, so that
        // row keeps whatever its views already showed.
        try {

            String date = numberList.get(position).getClearanceDateTime();
            String barcode = numberList.get(position).getBarcodeNo();


            holder.date.setText(date);
            holder.Barcode.setText(barcode);


        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return numberList.size();
    }

    public class opPatientViewHolder extends RecyclerView.ViewHolder {

        TextView date, Barcode;


        opPatientViewHolder(View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.tv_date);
            Barcode = itemView.findViewById(R.id.tv_barcode);

        }
    }
}
