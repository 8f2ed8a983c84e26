/*
 * Holds one row's views, which are found once when the row is inflated and then reused each time
 * the row is recycled.
 */
package com.lanterel.activity.packet;

import android.widget.ImageView;
import android.widget.TextView;

class DividePacketViewHolder {
    TextView logo;
    TextView price;
    TextView status;
    TextView source;
    TextView expire;
    ImageView avatar;
    final DividePacketAdapter adapter;

    DividePacketViewHolder(DividePacketAdapter dividepacketadapter) {
        this.adapter = dividepacketadapter;
    }
}
