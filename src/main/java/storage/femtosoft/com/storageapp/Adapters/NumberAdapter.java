/*
 * Fills RecyclerView rows from a list of NumberResponse records. Each row is inflated from the
 * layout id passed to the constructor and filled from getDate and getBarcode_no. The clearance
 * entry fragment builds a new instance with a freshly queried list on every reload, so this
 * adapter never changes its list itself.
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
import storage.femtosoft.com.storageapp.Responses.NumberResponse;

/**
 * Shows locally stored MAWB/barcode entries; only the date and barcode are bound.
 */
public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.opPatientViewHolder> {

    public List<NumberResponse> numberList = new ArrayList<>();
    private int rowLayout;
    private Context context;
    private SharedPreferences sharedpreferences;

    public NumberAdapter(List<NumberResponse> numberList, int rowLayout, Context context) {
        // The caller's list is kept by reference, and getItemCount reports its size at the time
        // RecyclerView asks.
        this.numberList = numberList;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @Override
    public opPatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain tv_date and tv_barcode, because the view holder looks both
        // up by id.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new opPatientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(opPatientViewHolder holder, int position) {


        // An exception from the record getters or setText is caught and dropped, leaving that
        // row's earlier text in place.
        try {

            String date = numberList.get(position).getDate();
            String barcode = numberList.get(position).getBarcode_no();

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

        TextView date, Barcode, no,Status;


        opPatientViewHolder(View itemView) {
            super(itemView);

            // Lookups happen once per holder, so the found views are reused when RecyclerView
            // recycles the row.
            date = itemView.findViewById(R.id.tv_date);
            Barcode = itemView.findViewById(R.id.tv_barcode);

        }
    }
}
