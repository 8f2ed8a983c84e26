/*
 * List screen of nearby shops around IndexActivity.mapCenter, paged 15 at a time. onCreate loads
 * page 1 and installs listeners: PullRefreshListener reloads from page 1, LastItemVisibleListener
 * appends the next page, and ItemClickListener opens a shop. pageNo holds the next page to
 * request, and each caller advances it with post-increment. ShopListCallback adds the results to
 * the adapter and ends the refresh indicator.
 */
package com.lanterel.activity.shopping.nearby;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.collect.CollectListAdapter;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity
{
    CollectListAdapter adapter;
    
    PullToRefreshListView listView;
    
    /**
     * 当前页码
     */
    int pageNo = 1;
    
    /**
     * 每页统计
     */
    private int pageSize = 15;
    
    /**
     * 当前的位置
     */
    private TextView positionText;
    
    /**
     * 商家显示数组
     */
    private List shops = new ArrayList();
    
    /**
     * Empties both the adapter and the backing list, used before a
     * pull-to-refresh result is shown (the refresh has already set the paging).
     */
    final void clearShops()
    {
        adapter.clear();
        shops.clear();
    }
    
    /**
     * 加载商家信息，仅当前显示页面
     */
    final void loadShops(final int pageNo, final boolean reload)
    {
        ShopListCallback callback = new ShopListCallback(this, reload);
        
        loadCid();
        // With no map centre or no cid, nothing is sent and the refresh indicator is not ended
        // here.
        if (IndexActivity.mapCenter != null && AppState.cid != null)
        {
            // Unlike the map screen, this sends an empty string where the map sends 0.05, and it
            // uses IndexActivity.mapCenter without any offset.
            if (!HttpUtil.callApi(this, false, callback, "eshop_geo", AppState.cid, "geo", "", pageNo + "", pageSize + "", "0", IndexActivity.mapCenter.getLatitude() + "", IndexActivity.mapCenter
                    .getLongitude()
                    + ""))
            {
                // When callApi returns false, the indicator is ended here, because otherwise only
                // ShopListCallback ends it.
                listView.onRefreshComplete();
            }
        }
    }
    
    /**
     * 查找相关内容
     */
    private void findViews()
    {
        listView = (PullToRefreshListView)findViewById(R.id.list);
        positionText = (TextView)findViewById(R.id.earn_money_cur_position);
        if (IndexActivity.address != null)
        {
            positionText.setText("当前：" + IndexActivity.address);
        }
    }
    
    private void loadCid()
    {
        SharedPreferences sp_userSettings = getSharedPreferences("mSP", MODE_PRIVATE);
        // An empty or absent saved cid leaves AppState.cid unchanged, possibly null, and loadShops
        // then sends nothing.
        String cidValue = sp_userSettings.getString("cid", "");
        if (cidValue.length() > 0)
        {
            AppState.cid = cidValue;
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_shop);
        TextView mTitle = (TextView)findViewById(R.id.title_name);
        mTitle.setText(R.string.near_shop);
        findViews();
        
        adapter = new CollectListAdapter(this, R.layout.item_collect_item, shops, false);
        listView.setAdapter(adapter);
        listView.setPageSize(pageSize);
        // The first load runs before any listener is attached and moves pageNo from 1 to 2.
        loadShops(pageNo++, false);
        
        PullRefreshListener refreshListener = new PullRefreshListener(this);
        listView.setOnRefreshListener(refreshListener);
        
        LastItemVisibleListener lastItemVisibleListener = new LastItemVisibleListener(this);
        listView.setOnLastItemVisibleListener(lastItemVisibleListener);
        
        ItemClickListener itemClickListener = new ItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }
}
