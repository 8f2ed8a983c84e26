package com.lanterel.activity.collect;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cytadex.woxiang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹activity。
 */
public class CollectActivity extends Activity {

	private ListView listView;
	private CollectListAdapter adapter;//listview的adapter
	private CheckBox rememberPasswordCheckBox;

	private List items = new ArrayList();//item的集合对象（每个item为Map，Map包含string类型的key和value）
	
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
        // same list, so the rows appear once the list next asks for a layout. Each row is a Map
        // keyed "list_item_inputvalue" with values "0" to "39".
        for (int i = 0; i < 40; i++) {
            Map item = new HashMap();
            item.put("list_item_inputvalue",String.valueOf(i));//key为list_item_inputvalue，值为当前序号
            items.add(item);					
        }
	}
}
