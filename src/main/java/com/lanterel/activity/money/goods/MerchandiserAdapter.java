/*
 * Renders merchandiser rows with avatar, name, position and working hours, reusing recycled views
 * through a MerchandiserViewHolder kept in the view's tag.
 */
package com.lanterel.activity.money.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.Merchandisers;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.List;

public class MerchandiserAdapter extends ArrayAdapter {

    private Context context;
    private int layoutId;

    public MerchandiserAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MerchandiserViewHolder holder;
        // The holder's views are found once when a row is first inflated; recycled rows read them
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
            holder = new MerchandiserViewHolder(this);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_service_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_service_name);
            holder.positionView = (TextView) convertView.findViewById(R.id.tv_service_position);
            holder.workTimeView = (TextView) convertView.findViewById(R.id.tv_service_work_time);
            convertView.setTag(holder);
        } else {
            holder = (MerchandiserViewHolder) convertView.getTag();
        }
        Merchandisers item = (Merchandisers) getItem(position);
        String avatarUrl = item.avatarUrls.get("source");
        // Resetting to the default image first stops a recycled row from showing another
        // merchandiser's avatar, and the default stays when the "source" URL is missing.
        holder.picView.setImageResource(R.drawable.def);
        if (avatarUrl != null) {
            AppUtils.loadCachedImage(avatarUrl, holder.picView);
        }
        holder.nameView.setText(item.name);
        holder.positionView.setText(item.position);
        // Start and end are joined into one label; for example 09:00 and 18:00 give
        // "工作时间：09:00至18:00".
        holder.workTimeView.setText("工作时间：" + item.workTimeStart + "至" + item.workTimeEnd);

        return convertView;
    }
}
