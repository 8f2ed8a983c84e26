package com.lanterel.activity.collect;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cytadex.woxiang.R;
import com.lanterel.activity.model.EShop;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹activity。
 */
public class CollectActivity extends Activity {

	private ListView listView;
	private CollectListAdapter adapter;//listview的adapter
	private CheckBox rememberPasswordCheckBox;

	private List items = new ArrayList();//item的集合对象（每个item为EShop）
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		rememberPasswordCheckBox = (CheckBox) findViewById(R.id.checkBox_remmenber_password);
	}
	
	 /**
	  * Handles the back button in the title bar. Any other view id falls through and does nothing.
	  */
	 public void onClick(View v){
	    	switch (v.getId()) {
			case R.id.btn_back:
				CollectActivity.this.finish();
				break;
			}
	    }
	    
	 @Override
	  protected void onCreate(Bundle savedInstanceState){
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_collect);
		 
		  ((TextView)(findViewById(R.id.title_name))).setText(R.string.collect_folder);//设置标题栏title
		  initViews();
        
        adapter = new CollectListAdapter(this,  
        		R.layout.item_collect_item, items, true);//new adapter对象
        listView.setAdapter(adapter);//为listView设置adapter

        // Forty rows are added only after the adapter is already attached. The adapter wraps this
        // same list, so the rows appear once the list next asks for a layout. Each row is a shop
        // (the adapter binds EShop rows) named "0" to "39".
        for (int i = 0; i < 40; i++) {
            EShop item = new EShop();
            item.name = String.valueOf(i);//名称为当前序号
            items.add(item);					
        }
	}
}
