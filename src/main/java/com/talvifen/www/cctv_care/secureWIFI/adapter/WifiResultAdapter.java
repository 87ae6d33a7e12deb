/*
 * Shows a list of strings in an Android list view, one text row per item. Rows are inflated only
 * when the list view has none to recycle, and each row carries a ViewHolder as its tag so later
 * reuse can reach its TextView directly.
 */
package com.talvifen.www.cctv_care.secureWIFI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvifen.www.cctv_care.R;

import java.util.ArrayList;

public class WifiResultAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private ViewHolder holder;

    public WifiResultAdapter(Context context, ArrayList data) {
        this.context = context;
        this.items = data;
    }
    public int getCount() {
        return this.items.size();
    }
    public Object getItem(int pos) {
        return this.items.get(pos);
    }
    /**
     * The position doubles as the id, so an item's id changes when items before it are added or
     * removed.
     */
    public long getItemId(int pos) {
        return pos;
    }
    /**
     * Inflates ap_list_item with no parent only when no recycled row is given, and stores the
     * holder as the row's tag for later reuse. Every item must be a String, or the cast below
     * throws ClassCastException.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ap_list_item, null);
            holder.text = convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = (String) this.items.get(position);
        holder.text.setText(item);
        return convertView;
    }
}
