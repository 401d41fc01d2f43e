/*
 * Shows clearance totals in a RecyclerView, one row per GetClearanceNumberOfCodeResponseData item,
 * with its date-time and total clearance count as text. Rows are inflated from the layout id given
 * to the constructor, and the holder finds dateTime_adapter and tot_adapter in them. The
 * constructor takes an ActivityListBarcode and stores it only as a Context.
 */
package storage.femtosoft.com.storageapp.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import storage.femtosoft.com.storageapp.Activities.ActivityListBarcode;
import storage.femtosoft.com.storageapp.R;
import storage.femtosoft.com.storageapp.Responses.GetClearanceNumberOfCodeResponseData;

public class NumberOfBarcodeAdapter extends RecyclerView.Adapter<NumberOfBarcodeAdapter.onViewHolder> {

    private List<GetClearanceNumberOfCodeResponseData> list = new ArrayList<>();
    private int layout;
    private Context context;

    public NumberOfBarcodeAdapter(List<GetClearanceNumberOfCodeResponseData> barcodeTol, int number_of_barcode_adapter, ActivityListBarcode activityListBarcode) {
        // The caller's list is used directly, so its size at each RecyclerView query decides the
        // row count.
        this.list = barcodeTol;
        this.layout = number_of_barcode_adapter;
        this.context = activityListBarcode;
    }

    @Override
    public onViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new onViewHolder(view);
    }

    @Override
    public void onBindViewHolder(onViewHolder holder, int position) {


        // Unlike the other list adapters, binding is not wrapped in try, so an exception from a
        // getter or a missing view escapes to RecyclerView.
        String DateTime = list.get(position).getDateTime();
        String TotalClaearance = list.get(position).getTotalClearance();
        holder.tv_dateTime.setText(DateTime);
        // Both values are Strings, so setText shows them as text; an int here would instead be
        // read as a string resource id.
        holder.tv_TotClearance.setText(TotalClaearance);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class onViewHolder extends RecyclerView.ViewHolder {
        TextView tv_dateTime, tv_TotClearance;

        public onViewHolder(View itemView) {
            super(itemView);
            tv_dateTime = itemView.findViewById(R.id.dateTime_adapter);
            tv_TotClearance = itemView.findViewById(R.id.tot_adapter);

        }
    }
}
