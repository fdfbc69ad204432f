/*
 * Turns items into rows of up to three text columns: each subclass maps one item to strings with
 * getColumns, and binding fills the three TextViews of row_report. Titles given to the constructor
 * replace item 0, which is then never read.
 */
package com.selsavo.pro.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavo.pro.R;

import java.util.List;

/**
 * A report's rows, each a few text columns. With titles, position 0 (the empty entry the report screens put
 * ahead of the parsed rows) shows them as the column titles.
 */
public abstract class ReportAdapter<T> extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    private final Context context;
    private final List<T> itemList;
    private final String[] titles;

    protected ReportAdapter(Context context, List<T> itemList, String... titles) {
        this.context = context;
        this.itemList = itemList;
        this.titles = titles;
    }

    protected abstract String[] getColumns(T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // DistanceAdapter passes two titles, so position 0 shows Date and KM; EventAdapter passes
        // none, so every position, 0 included, comes from getColumns.
        String[] values = titles.length > 0 && position == 0 ? titles : getColumns(itemList.get(position));
        for (int i = 0; i < holder.columns.length; i++) {
            // Columns beyond the values are hidden and cleared, so a recycled row shows nothing
            // left from a wider one; values beyond three are dropped.
            holder.columns[i].setVisibility(i < values.length ? View.VISIBLE : View.GONE);
            holder.columns[i].setText(i < values.length ? values[i] : "");
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView[] columns;

        public ViewHolder(View itemView) {
            super(itemView);
            columns = new TextView[]{itemView.findViewById(R.id.txtColumn1), itemView.findViewById(R.id.txtColumn2),
                    itemView.findViewById(R.id.txtColumn3)};
        }
    }
}
