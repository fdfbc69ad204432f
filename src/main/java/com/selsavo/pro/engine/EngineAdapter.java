/*
 * Lists engine-screen vehicles by name, each with on and off buttons. A press builds a command URL
 * from the item's IMEI and hands it, with the item, to EngineActivity.callEngineAction on the
 * activity that owns the list.
 */
package com.selsavo.pro.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selsavo.pro.R;
import com.selsavo.pro.response.engine.Datum;

import java.util.List;

public class EngineAdapter extends RecyclerView.Adapter<EngineAdapter.ViewHolder> {

    private Context context;
    private List<Datum> itemList;
    private EngineActivity activity;

    public EngineAdapter(Context context, List<Datum> itemList) {
        this.context = context;
        this.itemList = itemList;
        // The context must be an EngineActivity; any other context throws ClassCastException here,
        // when the adapter is built.
        activity = (EngineActivity) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_engine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Datum datum = itemList.get(position);
        holder.textName.setText(datum.getName());
        // Listeners are replaced on every bind, so a recycled row acts on the vehicle it now
        // shows, captured in the final datum.
        holder.btnEngineOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.callEngineAction(commandUrl(datum, "engine_on"), datum);
            }
        });
        holder.btnEngineOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.callEngineAction(commandUrl(datum, "engine_off"), datum);
            }
        });
    }

    private String commandUrl(Datum datum, String command) {
        // The URL is the base URL, then the engine command path, the IMEI, a slash and the
        // command; with IMEI 123 and engine_off it ends in 123/engine_off.
        return context.getString(R.string.api_base_url) + context.getString(R.string.api_engine_command)
                + datum.getImei() + "/" + command;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textName;
        private Button btnEngineOn;
        private Button btnEngineOff;

        public ViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.textName);
            btnEngineOn = itemView.findViewById(R.id.btnEngineOn);
            btnEngineOff = itemView.findViewById(R.id.btnEngineOff);
        }
    }
}
