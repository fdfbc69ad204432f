/*
 * Shows distance rows as two columns, date and km value, under the titles Date and KM; the third
 * column stays hidden.
 */
package com.selsavo.pro.distance;

import android.content.Context;

import com.selsavo.pro.base.ReportAdapter;
import com.selsavo.pro.response.distance.DistanceResponse;

import java.util.List;

public class DistanceAdapter extends ReportAdapter<DistanceResponse> {

    public DistanceAdapter(Context context, List<DistanceResponse> itemList) {
        super(context, itemList, "Date", "KM");
    }

    @Override
    protected String[] getColumns(DistanceResponse item) {
        return new String[]{item.getDate(), item.getKm()};
    }
}
