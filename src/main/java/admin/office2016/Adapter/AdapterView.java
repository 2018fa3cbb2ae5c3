/*
 * Supplies a ListView with one row per ItemChannel in list order, inflating a row only when none
 * is recycled. Header rows show just the title on a tinted background, and other rows show name
 * and description on white.
 */
package admin.office2016.Adapter;

import admin.office2016.Model.ItemChannel;
import admin.office2016.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The playlist's rows: a unit title for id "HEADER", a lesson's name and description otherwise.
 */
public class AdapterView extends BaseAdapter {
    Context context;
    List<ItemChannel> itemChannels;

    public AdapterView(Context context, List<ItemChannel> itemChannels) {
        this.context = context;
        this.itemChannels = itemChannels;
    }

    @Override
    public int getCount() {
        return itemChannels.size();
    }

    @Override
    public Object getItem(int i) {
        return itemChannels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids don't stay the same when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_channel, viewGroup, false);
        }
        ItemChannel itemChannel = itemChannels.get(i);
        boolean header = "HEADER".equals(itemChannel.getId());
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        TextView txtDes = (TextView) view.findViewById(R.id.txtDes);
        txtName.setText(itemChannel.getName());
        txtDes.setText(itemChannel.getDes());
        // Visibility and background are both set on every call, because a recycled view may still
        // carry a header's or a lesson's look.
        txtDes.setVisibility(header ? View.GONE : View.VISIBLE);
        view.setBackgroundColor(header ? 0xFFE3F2FD : Color.WHITE);
        return view;
    }
}
