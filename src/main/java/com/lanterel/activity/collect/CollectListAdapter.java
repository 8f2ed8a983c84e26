/*
 * Binds EShop rows for the favourites list. Each row shows name, address and distance text, a
 * default image that is replaced by the logo when one exists, and an optional checkbox. Checked
 * states live in a static position-to-Boolean map shared with CheckChangeListener. getView sizes
 * that map to the row count, installs a listener for the row's position, then restores the
 * checkbox from the map, so states survive view recycling.
 */
package com.lanterel.activity.collect;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏夹列表所使用的adapter
 */
public class CollectListAdapter extends ArrayAdapter {
    /**
     * This map is static, so every adapter instance shares it. It maps a position (Integer) to its
     * checked state (Boolean) and is rebuilt when an adapter is made or the row count changes.
     */
    static HashMap checkedStates;  //各位置复选框的选中状态
    private LayoutInflater inflater;
    private int itemLayout;//传入的Item的layoutID
    private Integer selectedPosition = -1;// 选中的位置
    private boolean showCheckBox;//是否显示复选框

    public CollectListAdapter(Context context, int itemLayout, List data, boolean show) {  
        super(context, itemLayout, data);
        this.itemLayout = itemLayout;
        this.showCheckBox = show;
        inflater = LayoutInflater.from(context);
        // The map is sized to the list as it stands now. If rows are added later, the size check
        // in getView resets every state to false: an adapter built on an empty list starts with an
        // empty map, and 40 added rows later get keys 0 to 39 set to false.
        initCheckStates(data.size());
    }

    /**
     * With size 0 the map stays empty until a later call rebuilds it.
     */
    private void initCheckStates(int size) {  
        checkedStates = new HashMap();  
  
        if (size != 0) {  
            for (int i = 0; i < size; i++) {  
                checkedStates.put(i, false);  
            }  
        }  
    }  
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	Log.d("zhang","position = "+position);
    	CollectViewHolder holder = null;  
    	
        // The state map is set to all false when first drawn or when the row count changes, so the
        // state recorded by CheckChangeListener stays while rows are redrawn.
        if (checkedStates == null || checkedStates.size() != this.getCount())
            initCheckStates(this.getCount());  
        if (convertView == null) {  
            convertView = inflater.inflate(itemLayout, null);  
  
            holder = new CollectViewHolder(this);  
            convertView.setTag(holder);
            
            holder.image=(ImageView) convertView.findViewById(R.id.img_collect);
            holder.name=(TextView) convertView.findViewById(R.id.textView_collect_name);
            holder.rating=(RatingBar) convertView.findViewById(R.id.collect_rate_bar);
            holder.commentCount=(TextView) convertView.findViewById(R.id.textView_collect_comment_num);
            holder.address=( TextView)convertView.findViewById(R.id.textView_business_addr);
            holder.distance=(TextView)convertView.findViewById(R.id.textView_distance);
            holder.checkBox= (CheckBox) convertView.findViewById(R.id.checkBox_collect_select);
        }        
        
        // Reads the holder back for both newly inflated and recycled views, since the branch above
        // has already tagged a fresh view.
        holder = (CollectViewHolder) convertView.getTag();
        ImageView backButton = (ImageView) convertView.findViewById(R.id.btn_back);
        TextView  textView1=(TextView) convertView.findViewById(R.id.textView1);
        
        // The listener is swapped before setChecked. A recycled view still carries the listener
        // for its old position, so setting the state first would write this row's value under that
        // old position.
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));  
        holder.checkBox.setVisibility(showCheckBox?View.VISIBLE:View.GONE); //是否显示
        // Unboxing relies on the map holding a key for every position, which the size check above
        // ensures.
        holder.checkBox.setChecked((Boolean) checkedStates.get(position));
        
        if (selectedPosition != -1) {
        } 
        
        //根据position获取数据
        EShop item=(EShop) getItem(position);
        String logo = (String) item.logoFileUrls.get("source");
        
        
        // The default image is set first so that a recycled row whose shop has no logo does not
        // keep the previous row's image.
        holder.image.setImageResource(R.drawable.def);
        if (logo != null) {
        	AppUtils.displayImage(logo,holder.image);
        }
        holder.name.setText(item.name);
        holder.commentCount.setText("50评价");
        holder.rating.setRating(4); 
        holder.address.setText(item.addr);
        holder.distance.setText(item.addrDistrict+AppUtils.getDistanceText(IndexActivity.currentLocation, item));
  
        return convertView;  
    }  
}
