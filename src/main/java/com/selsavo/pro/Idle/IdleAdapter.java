/*
 * Shows idle periods as report rows: the titles Start, End and Duration at position 0, then each
 * period's start, end and duration.
 */
package com.selsavo.pro.Idle;

import android.content.Context;

import com.selsavo.pro.base.ReportAdapter;
import com.selsavo.pro.response.idle.Datum;

import java.util.List;

public class IdleAdapter extends ReportAdapter<Datum> {

    public IdleAdapter(Context context, List<Datum> itemList) {
        super(context, itemList, "Start", "End", "Duration");
    }

    @Override
    protected String[] getColumns(Datum item) {
        return new String[]{item.getStart(), item.getEnd(), item.getDuration()};
    }
}
