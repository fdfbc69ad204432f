/*
 * Passes ReportAdapter the three column titles, then supplies each Datum's start, end and duration
 * in that same order, so every value sits under its own title.
 */
package com.selsavo.pro.stop;

import android.content.Context;

import com.selsavo.pro.base.ReportAdapter;
import com.selsavo.pro.response.stop.Datum;

import java.util.List;

public class StopAdapter extends ReportAdapter<Datum> {

    public StopAdapter(Context context, List<Datum> itemList) {
        super(context, itemList, "Start", "End", "Duration");
    }

    @Override
    protected String[] getColumns(Datum item) {
        return new String[]{item.getStart(), item.getEnd(), item.getDuration()};
    }
}
