package com.lanterel.activity.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytadex.woxiang.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the drawer menu (listTab): each item is a map with an "icon" drawable id and a "name"
 * text, shown as an icon and a label.
 */
class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List items;

    MenuAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old icon and label, so both are set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.slider_menu_item, parent, false);
        }
        // Each item must be a Map whose "icon" is an Integer drawable id and "name" a String;
        // another type throws ClassCastException, and a missing "icon" throws NullPointerException
        // on unboxing.
        Map item = (Map) items.get(position);
        ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource((Integer) item.get("icon"));
        ((TextView) convertView.findViewById(R.id.menu_name)).setText((String) item.get("name"));
        return convertView;
    }
}
