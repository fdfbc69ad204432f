/*
 * Shows each vehicle as its name beside a status icon, using the spinner_item layout; the icon is
 * picked from the vehicle's status text.
 */
package com.selsavo.pro.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavo.pro.R;
import com.selsavo.pro.response.vehicle.Datum;

import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.ViewHolder> {

    private Context context;
    private List<Datum> itemList;

    public VehicleAdapter(Context context, List<Datum> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Datum datum = itemList.get(position);
        holder.titleText.setText(datum.getName());
        // The status is lowercased before the match, so Running and RUNNING both pick the running
        // icon; it must not be null, since toLowerCase is called on it directly.
        switch (datum.getStatus().toLowerCase()) {
            case "running":
                holder.icon.setImageResource(R.drawable.running);
                break;
            case "stopped":
                holder.icon.setImageResource(R.drawable.stopped);
                break;
            case "offline":
                holder.icon.setImageResource(R.drawable.offline);
                break;
            // Any other status, including an empty one, falls back to the idle icon, for example
            // idle or parked.
            default:
                holder.icon.setImageResource(R.drawable.idle);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Every item gets a row; there is no header position here, unlike the report adapters.
        return itemList.size();
    }

    /**
     * Holds the row's title and icon views, found once when the row is inflated rather than on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleText);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
