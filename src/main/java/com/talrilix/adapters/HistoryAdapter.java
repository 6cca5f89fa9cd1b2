/*
 * Shows service tickets in a list, filling each row from ServiceTicket getters into views cached
 * in a HistoryViewHolder and colouring overdue due times red. Rows arrive through addItems; reload
 * clears the list and then starts a ServiceLoader task that is handed this adapter. clearItems and
 * addItems both notify the list so it redraws with the new count. The loadingMore flag is only
 * stored and returned here.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.ServiceTicket;
import com.talrilix.prefs.IconSet;
import com.talrilix.tasks.ServiceLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class HistoryAdapter extends SimpleAdapter {

    private ArrayList items = null;
    private Context context = null;
    private boolean loadingMore = false;


    public HistoryAdapter(Context context, ArrayList items) {
        // The base SimpleAdapter gets no data; getCount, getItem, getItemId and getView are
        // overridden to read the items field instead.
        super(context, null, R.id.quick3g, null, null);
        this.items = null;
        // The list always starts empty here, whatever list was passed in, and rows are added
        // afterwards through addItems.
        if (this.items == null) {
            this.items = new ArrayList(0);
        }
        this.context = context;
    }

    public final void addItems(ArrayList items) {
        // New rows go after the existing ones, and notifying redraws the list with the new count.
        this.items.addAll(items);
        this.notifyDataSetChanged(); //update
    }

    public final void setLoadingMore(boolean value) {
        loadingMore = value;
    }

    public final boolean isLoadingMore() {
        return loadingMore;
    }

    public final ServiceTicket getLastItem() {
        // Expects at least one item; on an empty list get(-1) throws IndexOutOfBoundsException.
        return (ServiceTicket) items.get(items.size() - 1);
    }

    /*
     * Clears the list; used before reloading
     */
    public final void clearItems() {
        items.clear();
        this.notifyDataSetChanged(); //update
    }

    public final void reload() {
        // Clearing first makes the old rows disappear at once, before the ServiceLoader task runs.
        clearItems();
        // Load items asynchronously
        new ServiceLoader(context, this).execute();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across reloads.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        HistoryViewHolder holder;
        // A row is inflated only when no recycled view is passed; a recycled row already carries
        // its holder in its tag, read back below.
        if (view == null) {
            view = inflater.inflate(R.layout.stock_pick_list_item, viewGroup, false);
            holder = new HistoryViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name_text);
            holder.codeView = (TextView) view.findViewById(R.id.code_text);
            holder.statusView = (TextView) view.findViewById(R.id.qty_text);
            holder.categoryView = (TextView) view.findViewById(R.id.amount_text);
            holder.noteView = (TextView) view.findViewById(R.id.voucher_text);
            holder.dateView = (TextView) view.findViewById(R.id.date_text);
            holder.timeView = (TextView) view.findViewById(R.id.time_text);
            holder.amountView = (TextView) view.findViewById(R.id.item_details_text);

            view.setTag(holder);
        }
        holder = (HistoryViewHolder) view.getTag();
        ServiceTicket stockItem = (ServiceTicket) items.get(i);


        holder.nameView.setText(stockItem.getIndexName());
        holder.codeView.setText(stockItem.getAttName());
        holder.categoryView.setText(stockItem.getStatusName());
        holder.statusView.setText(stockItem.getCareByName());
        holder.noteView.setText(stockItem.getType());
        // Drops the last three characters of the time, so 14:30:00 shows as 14:30.
        holder.dateView.setText(stockItem.getDate() + " " + stockItem.getTime().substring(0, stockItem.getTime().length() - 3));
        String due_date = stockItem.getFixUntil();

        // The due value is parsed as day/month/year hours:minutes; SimpleDateFormat.parse ignores
        // trailing text, so seconds after the minutes do not stop the parse.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date dueDateDate;
        Date currentDate;
        try {
            dueDateDate = formatter.parse(due_date);
            currentDate = new Date();
        }catch (Exception e)
        {
            // If parsing fails both values are the current time, with the due one made second, so
            // compareTo is not negative and the time stays black.
            currentDate = new Date();
            dueDateDate = new Date();
        }

        // Overdue dates in red
        if(dueDateDate.compareTo(currentDate)<0)
        {
            holder.timeView.setTextColor(Color.RED);
        }else
        {
            // Set explicitly in both branches because a recycled row may still carry red from an
            // earlier ticket.
            holder.timeView.setTextColor(Color.BLACK);
        }
        if (due_date.length() > 0) {
            // Trims the last three characters as for the start time; an empty due value is shown
            // as empty.
            due_date = due_date.substring(0, due_date.length() - 3);
        }
        holder.timeView.setText(due_date);


        holder.amountView.setText(stockItem.getRemarks());

        // Even rows use the first icon-set background and odd rows the second, e.g. rows 0 and 2
        // match while row 1 differs.
        view.setBackgroundResource((i % 2) == 0 ? IconSet.getIconOne() : IconSet.getIconTwo());
        return view;
    }
}
