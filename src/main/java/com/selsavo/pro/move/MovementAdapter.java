/*
 * Shows movement periods under the titles Start, End and Duration; its items extend the idle
 * period, so the columns are read the same way.
 */
package com.selsavo.pro.move;

import android.content.Context;

import com.selsavo.pro.base.ReportAdapter;
import com.selsavo.pro.response.movement.Datum;

import java.util.List;

public class MovementAdapter extends ReportAdapter<Datum> {

    public MovementAdapter(Context context, List<Datum> itemList) {
        super(context, itemList, "Start", "End", "Duration");
    }

    @Override
    protected String[] getColumns(Datum item) {
        return new String[]{item.getStart(), item.getEnd(), item.getDuration()};
    }
}
