/*
 * Binds UserDivideSend items into list rows. Each row's views are looked up once when the row is
 * inflated and kept in a DividePacketViewHolder stored as the row's tag, so recycled rows skip
 * those lookups. The font is loaded from assets once per adapter and applied to each row's logo.
 * Each row shows the total amount, a status chosen from the expiry time and the amounts, the
 * source and a formatted expiry time.
 */
package com.lanterel.activity.packet;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.model.UserDivideSend;
import com.cytadex.woxiang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The adapter uses a raw ArrayAdapter, but getView casts every item to UserDivideSend, so the list
 * must hold only that type.
 */
public class DividePacketAdapter extends ArrayAdapter {

    private Context context;
    private int layoutRes;
    private Typeface typeface;

    public DividePacketAdapter(Context context, int resourceId,
            List objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.layoutRes = resourceId;
        // "slfont.ttf" must exist in the app's assets, because createFromAsset runs here in the
        // constructor.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "slfont.ttf");
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DividePacketViewHolder holder;
        // A null convertView means a new row must be inflated. A non-null one is a recycled row
        // whose holder is read back from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, layoutRes, null);
            holder = new DividePacketViewHolder(this);
            holder.logo = (TextView) convertView.findViewById(R.id.divide_logo);
            holder.price = (TextView) convertView.findViewById(R.id.divide_price);
            holder.status = (TextView) convertView.findViewById(R.id.divide_status);
            holder.source = (TextView) convertView.findViewById(R.id.packet_source);
            holder.expire = (TextView) convertView.findViewById(R.id.invalid_date);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (DividePacketViewHolder) convertView.getTag();
        }
        
        UserDivideSend packet = (UserDivideSend) getItem(position);
        holder.logo.setTypeface(typeface);
        holder.price.setText(packet.totalMoney + "元");
        // The expire time is given in seconds
        if (packet.expireTime < (System.currentTimeMillis() / 1000)) {
            holder.status.setText("已过期");
        } else if (packet.openStatus.equals("0")) {
            holder.status.setText("未拆");
        } else if (packet.remainMoney == 0.00) {
            holder.status.setText("已抢光");
        } else if (packet.remainMoney < packet.totalMoney) {
            holder.status.setText("邀朋友一起来抢");
        }
        holder.source.setText("来源：" + packet.source);
        // The formatter is built on every getView call and uses the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        // expireTime is in seconds and Date takes milliseconds, so 60 becomes 60000. The 1000L
        // factor also makes the product a long.
        holder.expire.setText("过期：" + sdf.format(new Date(packet.expireTime * 1000L)));
        // The avatar is hidden on every row, recycled or new.
        holder.avatar.setVisibility(View.GONE);
        return convertView;
    }
    
}
