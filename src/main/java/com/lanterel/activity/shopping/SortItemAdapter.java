/*
 * Adapter for the category grid. Each cell shows a Category's showText in the icomoon.ttf font
 * from assets, its name below, and its background color when one is given. setItems must be called
 * before the adapter is used, because getCount reads the list without a null check.
 */
package com.lanterel.activity.shopping;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanterel.activity.model.Category;
import com.cytadex.woxiang.R;

import java.util.List;

/**
 * 分类栏适配器
 */
public class SortItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private Typeface typeface;
    private List items;

    public SortItemAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "icomoon.ttf");
    }

    public void setItems(List items) {
        this.items = items;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_shopping_sort_item, null);
        }
        // Layout params are set on every call, so recycled views get the same square size from
        // width_shopping_sort_item_layout.
        view.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.width_shopping_sort_item_layout), context.getResources().getDimensionPixelSize(R.dimen.width_shopping_sort_item_layout)));
        TextView img = (TextView) view.findViewById(R.id.shopping_item_img);
        TextView text = (TextView) view.findViewById(R.id.shopping_item_text);

        // 加载icon字体图标
        img.setText(((Category) items.get(i)).showText);
        String showBG = ((Category) items.get(i)).background;
        // An absent, empty or literal "null" background leaves the existing color, which on a
        // recycled view may be the previous item's. Integer.decode reads a value like "#F59942" as
        // hex. The OR sets full alpha, because that form has no alpha byte.
        if (!"null".equals(showBG) && showBG != null
                && !"".equals(showBG) && showBG.length() != 0)
            img.setBackgroundColor(
                    Integer.decode(showBG) |
                            0xff000000);

        img.setTypeface(typeface);

        text.setText(((Category) items.get(i)).name);
        return view;
    }
}
