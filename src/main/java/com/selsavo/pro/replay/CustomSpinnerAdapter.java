/*
 * Shows each vehicle in a spinner as its name plus an icon chosen from its status. The closed
 * spinner and its drop-down list share the same row builder, so both look the same.
 */
package com.selsavo.pro.replay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavo.pro.R;
import com.selsavo.pro.response.vehicle.Datum;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<Datum> {


    LayoutInflater flater;

    public CustomSpinnerAdapter(Activity context, int resouceId, int textviewId, List<Datum> list){

        super(context,resouceId,textviewId, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        return rowview(convertView,position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return rowview(convertView,position);
    }

    /**
     * Reuses convertView when one is given, taking its view holder from the tag, and only inflates
     * spinner_item and looks up its child views when there is nothing to reuse.
     */
    private View rowview(View convertView , int position){

        Datum rowItem = getItem(position);

        viewHolder holder ;
        View rowview = convertView;
        if (rowview==null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.spinner_item, null, false);

            holder.txtTitle = rowview.findViewById(R.id.titleText);
            holder.imageView = rowview.findViewById(R.id.icon);
            rowview.setTag(holder);
        }else{
            holder = (viewHolder) rowview.getTag();
        }

        holder.txtTitle.setText(rowItem.getName());
        // Status is matched ignoring case: "running", "stopped" and "offline" each have their own
        // icon, and any other value shows the idle icon.
        if(rowItem.getStatus().equalsIgnoreCase("running")){
            holder.imageView.setImageResource(R.drawable.running);
        }else if(rowItem.getStatus().equalsIgnoreCase("stopped")){
            holder.imageView.setImageResource(R.drawable.stopped);
        }else if(rowItem.getStatus().equalsIgnoreCase("offline")){
            holder.imageView.setImageResource(R.drawable.offline);
        }else{
            holder.imageView.setImageResource(R.drawable.idle);
        }

        return rowview;
    }

    /**
     * Caches the row's icon and title views so that a reused row skips findViewById.
     */
    private class viewHolder{
        ImageView imageView;
        TextView txtTitle;
    }
}
