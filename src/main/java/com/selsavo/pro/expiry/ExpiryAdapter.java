/*
 * Shows a list of ExpiryResponse items as expiry cards, with each row holding a name, an expiry
 * date and status icons. The constructor casts the context to ExpiryActivity, so the adapter has
 * to be created with that activity as context.
 */
package com.selsavo.pro.expiry;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavo.pro.R;
import com.selsavo.pro.response.expiry.ExpiryResponse;

import java.util.List;

public class ExpiryAdapter extends RecyclerView.Adapter<ExpiryAdapter.ViewHolder> {

    Context context;
    List<ExpiryResponse> itemList;
    ExpiryActivity activity;

    public ExpiryAdapter(Context context, List<ExpiryResponse> itemList) {
        this.context = context;
        this.itemList = itemList;
        // A context that is not an ExpiryActivity throws ClassCastException here.
        activity = (ExpiryActivity) context;
    }

    @NonNull
    @Override
    public ExpiryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_expiry_item, parent, false);
        return new ExpiryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpiryAdapter.ViewHolder holder, int position) {
        // position must be within 0 to itemList.size() - 1. The list is read live, so changes to
        // it show only after the adapter is notified.
        ExpiryResponse expiryResponse = itemList.get(position);
        holder.textName.setText(expiryResponse.getName());
        holder.date.setText("Expiry " + "" + expiryResponse.getObjectExpireDt());
        // Only a case-insensitive "false" counts as expired; any other string shows the row as
        // active, and a null value would throw. Both branches set every icon, so recycled rows
        // never keep the previous item's state.
        if (expiryResponse.getActive().equalsIgnoreCase("false")) {
            holder.imgchecked.setVisibility(View.GONE);
            holder.imgExpired.setVisibility(View.VISIBLE);
            holder.imgcar.setImageResource(R.drawable.stopped);
        } else {
            holder.imgchecked.setVisibility(View.VISIBLE);
            holder.imgExpired.setVisibility(View.GONE);
            holder.date.setVisibility(View.VISIBLE);
            holder.imgcar.setImageResource(R.drawable.running);
        }


    }


    @Override
    public int getItemCount() {
        // A null list would throw here, so callers pass an empty list when there are no items.
        return itemList.size();
    }

    /**
     * Looks up the row's views once at creation, so binding does no further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView card_view;
        private TextView date;
        private TextView textName;
        private ImageView imgchecked, imgExpired, imgcar;

        public ViewHolder(View itemview) {
            super(itemview);
            card_view = itemview.findViewById(R.id.card_view);
            date = itemview.findViewById(R.id.date);
            textName = itemview.findViewById(R.id.textName);
            imgchecked = itemview.findViewById(R.id.imgchecked);
            imgExpired = itemview.findViewById(R.id.imgExpired);
            imgcar = itemview.findViewById(R.id.imgcar);
        }
    }
}
