/*
 * A base screen with a left slide-out menu. onCreate finds the slider, the toggle button and the
 * menu list, fills the list with eight name/icon rows and sizes it to its content. Subclasses then
 * attach their own item click handler and touch handler; setSliderListener looks the views up
 * itself if it is called before they exist. Back opens the menu when it is closed; once the menu
 * is open, two presses within two seconds finish the activity.
 */
package com.lanterel.activity.index;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseSliderActivity extends FragmentActivity implements TouchHandler {

    private ImageView openButton;
    protected LeftSliderLayout sliderLayout;
    private ListView menuList;
    /**
     * Window in milliseconds in which a second back press finishes the activity.
     */
    private long backExitInterval = 2000;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * with the menu open always show the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Rows for MenuAdapter, each a map with a "name" string and an "icon" drawable id.
     */
    private List menuItems;

    private void loadMenuItems(){
        // Order is the drawer's: DrawerItemClickListener switches on the row position.
        int[] names = { R.string.menu_wallet, R.string.menu_orders, R.string.menu_my_eshop,
                R.string.menu_staff_coupons, R.string.menu_coupons, R.string.menu_packets,
                R.string.menu_scan, R.string.menu_more };
        int[] icons = { R.drawable.menu_wallet, R.drawable.menu_orders, R.drawable.menu_my_eshop,
                R.drawable.menu_staff_coupons, R.drawable.menu_coupons, R.drawable.menu_packets,
                R.drawable.menu_scan, R.drawable.menu_more };
        menuItems = new ArrayList();
        // names and icons are parallel arrays; entry i of each forms row i.
        for (int i = 0; i < names.length; i++) {
            HashMap item = new HashMap();
            item.put("name", getString(names[i]));
            item.put("icon", icons[i]);
            menuItems.add(item);
        }
    }

    private void initViews () {
        sliderLayout = (LeftSliderLayout) findViewById(R.id.main_slider_layout);
        sliderLayout.setOnLeftSliderLayoutListener(this);

        openButton = (ImageView) findViewById(R.id.openButton);
        menuList = (ListView)findViewById(R.id.listTab);

        openButton.setOnClickListener(new SliderToggleListener(this));
    }

    public void setMenuItemClickListener(AdapterView.OnItemClickListener listener) {
        menuList.setOnItemClickListener(listener);
    }

    /**
     * May run before onCreate has called initViews, so it finds the views itself rather than
     * dropping the handler. If the layout has no slider, the handler is skipped.
     */
    public void setSliderListener (TouchHandler listener) {
        if (sliderLayout == null) {
            initViews();
        }
        if (sliderLayout != null){
            sliderLayout.setTouchHandler(listener);
        }
    }

    @Override
    public boolean consumeTouch(MotionEvent event) {
        return true;
    }

    @Override
    public void setLocked(boolean locked) {
        if (locked) {
            Log.d("BaseActivity", " leftsilder is open");
        } else {
            Log.d("BaseActivity", " leftsilder is close");
        }
    }

    /**
     * Example with the menu open: a press at t=1000 shows the hint and records 1000. A press at
     * t=2500 is only 1500 ms later, under 2000, so the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (!sliderLayout.isOpen()) {
            sliderLayout.open();
        }else {
            long time = System.currentTimeMillis();
            if (time - lastBackPressTime >= backExitInterval) {
                Toast.makeText(this, R.string.exit_click_again, Toast.LENGTH_SHORT).show();
                lastBackPressTime = time;
                return;
            }
            finish();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must run first because the adapter is attached to the menuList found there.
        loadMenuItems();
        MenuAdapter menuAdapter = new MenuAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
        // Runs after setAdapter so the helper sees all eight rows.
        AppUtils.setListViewHeight(menuList);
        menuAdapter.notifyDataSetChanged();

    }
}
