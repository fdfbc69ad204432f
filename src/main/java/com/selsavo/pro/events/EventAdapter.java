/*
 * Shows events with no title row, so position 0 is bound as an item too: name, description and
 * tracker time per row.
 */
package com.selsavo.pro.events;

import android.content.Context;

import com.selsavo.pro.base.ReportAdapter;
import com.selsavo.pro.response.event.Datum;

import java.util.List;

public class EventAdapter extends ReportAdapter<Datum> {

    public EventAdapter(Context context, List<Datum> itemList) {
        super(context, itemList);
    }

    @Override
    protected String[] getColumns(Datum item) {
        return new String[]{item.getName(), item.getEventDesc(), item.getDtTracker()};
    }
}
