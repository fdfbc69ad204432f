/*
 * Shows overspeed records with no title row, so position 0 is an item too: tracker time, then
 * speed with km/h appended, so 72 becomes 72 km/h.
 */
package com.selsavo.pro.overspeed;

import android.content.Context;

import com.selsavo.pro.base.ReportAdapter;
import com.selsavo.pro.response.overspeed.Datum;

import java.util.List;

public class OverSpeedAdapter extends ReportAdapter<Datum> {

    public OverSpeedAdapter(Context context, List<Datum> itemList) {
        super(context, itemList);
    }

    @Override
    protected String[] getColumns(Datum item) {
        return new String[]{item.getDtTracker(), item.getSpeed() + " km/h"};
    }
}
