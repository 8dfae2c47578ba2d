/*
 * Lays out a grid in which each header and footer view fills a whole row. setAdapter wraps the
 * given adapter in RowAdapter, which maps every grid position to a header cell, an item of the
 * wrapped adapter, a padding cell or a footer cell, using the current column count. The view and
 * its inner adapter share the headers, footers and columns fields. Adding a header or footer, or
 * changing the column count, notifies the wrapper, and the grid then asks again for counts and
 * views.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header and footer views. Each header and footer takes a row of its own: the
 * adapter set is wrapped so that the row holds the view in its first cell and empty cells after
 * it, and the last row of items is padded with empty cells.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final ArrayList<View> headers = new ArrayList<View>();
    private final ArrayList<View> footers = new ArrayList<View>();
    /**
     * Column count as last set. The field has no initializer, so the value written while the super
     * constructor runs is kept after construction.
     */
    private int columns;
    /**
     * Wrapper around the current adapter; it stays null until a non-null adapter is set.
     */
    private RowAdapter rows;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        headers.add(v);
        if (rows != null) {
            rows.notifyDataSetChanged();
        }
    }

    public void addFooterView(View v) {
        footers.add(v);
        if (rows != null) {
            rows.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the wrapper, so later header, footer and column changes skip
        // notification.
        rows = adapter == null ? null : new RowAdapter(adapter);
        super.setAdapter(rows);
    }

    // Also called by the super constructor for android:numColumns, before the fields are set.
    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = numColumns;
        if (rows != null) {
            rows.notifyDataSetChanged();
        }
    }

    private class RowAdapter extends BaseAdapter {
        private final ListAdapter items;

        RowAdapter(ListAdapter items) {
            this.items = items;
            // Passes the wrapped adapter's changes on, so the grid counts the padded rows again.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int width() {
            // Zero or negative counts, such as GridView.AUTO_FIT, are treated as one column, so
            // the divisions below never divide by zero.
            return Math.max(columns, 1);
        }

        private int headerCells() {
            return headers.size() * width();
        }

        private int itemCells() {
            // Rounds the items up to whole rows. For example, 7 items in 3 columns give (7 + 2) /
            // 3 * 3 = 9 cells, and the last two cells are padding.
            return (items.getCount() + width() - 1) / width() * width();
        }

        // The index in the wrapped adapter, or -1 for a header, footer or padding cell.
        private int itemIndex(int position) {
            int i = position - headerCells();
            // With one header row of 3 cells and 7 items, position 3 maps to item 0, and position
            // 10 maps to -1 because it falls in the padding.
            return i >= 0 && i < items.getCount() ? i : -1;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + footers.size() * width();
        }

        @Override
        public Object getItem(int position) {
            int i = itemIndex(position);
            return i < 0 ? null : items.getItem(i);
        }

        @Override
        public long getItemId(int position) {
            int i = itemIndex(position);
            return i < 0 ? -1 : items.getItemId(i);
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int i = itemIndex(position);
            // Cells that are not items are marked ignore, so the grid never recycles a header or
            // footer view into the wrapped adapter's getView.
            return i < 0 ? ITEM_VIEW_TYPE_IGNORE : items.getItemViewType(i);
        }

        @Override
        public boolean isEnabled(int position) {
            int i = itemIndex(position);
            // Header, footer and padding cells are never enabled, so they take no clicks or
            // selection.
            return i >= 0 && items.isEnabled(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int i = itemIndex(position);
            if (i >= 0) {
                return items.getView(i, convertView, parent);
            }
            if (position < headerCells()) {
                // Only the first cell of a header row holds the header. With 3 columns, positions
                // 0, 3 and 6 give headers 0, 1 and 2.
                if (position % width() == 0) {
                    return headers.get(position / width());
                }
            } else {
                // Offset past the header cells and the padded item cells. With 1 header, 3 columns
                // and 7 items, position 12 gives f = 12 - 3 - 9 = 0, which is footer 0.
                int f = position - headerCells() - itemCells();
                if (f >= 0 && f % width() == 0) {
                    return footers.get(f / width());
                }
            }
            // The rest of a header or footer row, and every padding cell, gets a fresh empty view
            // on each call.
            return new View(getContext());
        }
    }
}
