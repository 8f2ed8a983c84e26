/*
 * Shows a merchandiser's profile as two swipeable pages, details first and comments second, under
 * a sliding tab strip. onCreate reads the Merchandisers object and shop id from the intent, and
 * initPager gives both to the two fragments through one shared argument Bundle. onClick opens the
 * shop's merchandiser list, the photo viewer for a tagged price view or the auth photos, or a QQ
 * conversation through the shared SDK instance.
 */
package com.lanterel.activity.money.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.ViewPagerActivity;
import com.lanterel.activity.login.LoginActivity;
import com.lanterel.activity.model.Merchandisers;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.SlidingTabLayout;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class MerchandiserActivity extends FragmentActivity {
	private ViewPager viewPager;
	private MerchandiserPagerAdapter pagerAdapter;
	private Merchandisers merchandiser;
	private String eShopId;
	private SlidingTabLayout tabLayout;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.title_merchandisers_list:
			Intent intent = new Intent(this, MerchandisersList.class);
			intent.putExtra("eshop_id", eShopId);
			startActivity(intent);
			break;

		case R.id.business_item_price:
			// A price view must carry its start index under tag_first and its URL list under
			// tag_second. A missing tag_first cannot be unboxed to int.
			int position = (Integer) v.getTag(R.id.tag_first);
			ArrayList<String> photoUrls = (ArrayList<String>) v.getTag(R.id.tag_second);
			openPhotoViewer(position, photoUrls);
			break;

		case R.id.tv_start_conversation_qq:
			// Same lazily created, shared SDK instance as in GoodsDetailActivity, but failures
			// show a short toast.
			if (LoginActivity.tencentApi == null) {
				LoginActivity.tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			}
			int ret = LoginActivity.tencentApi.startWPAConversation(this, merchandiser.qq, "");
			if (ret != 0) {
				Toast.makeText(getApplicationContext(), "start WPA conversation failed. error:" + ret, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_authentication:
			// An empty auth photo list shows a "no certification material" toast instead of
			// opening the viewer.
			if (merchandiser.authPhotos.size() == 0) {
				Toast.makeText(getApplicationContext(), "暂无认证资料", Toast.LENGTH_SHORT).show();
			} else {
				openPhotoViewer(0, merchandiser.authPhotos);
			}
			break;
		}
	}

	/**
	 * The viewer receives the URLs under "comment_photos" and the index of the photo to show
	 * first.
	 */
	private void openPhotoViewer(int position, ArrayList photos) {
		Intent intent = new Intent(this, ViewPagerActivity.class);
		intent.putStringArrayListExtra("comment_photos", photos);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchandiser);
		// The extra must be present, because initPager reads merchandiser.name immediately.
		merchandiser = (Merchandisers) getIntent().getParcelableExtra("merchandiser_info");
		eShopId = getIntent().getStringExtra("eshop_id");
		initPager();
	}

	private void initPager() {
		((TextView) findViewById(R.id.title_name)).setText(merchandiser.name + "介绍");
		viewPager = (ViewPager) findViewById(R.id.vp_merchandiser_content);
		tabLayout = (SlidingTabLayout) findViewById(R.id.stl_merchandiser_subtitle);
		tabLayout.setDistributeEvenly(true);
		tabLayout.setCustomTabColorizer(new TitleColorProvider(this));

		// One Bundle instance is set as the arguments of both fragments.
		Bundle merchandiserBundle = new Bundle();
		merchandiserBundle.putParcelable("merchandiser_info", merchandiser);
		merchandiserBundle.putString("eshop_id", eShopId);
		MerchandiserCommentsFragment commentFragment = MerchandiserCommentsFragment.newInstance("MerchandiserActivity");
		MerchandiserDetailFragment detailFragment = MerchandiserDetailFragment.newInstance("MerchandiserActivity");
		commentFragment.setArguments(merchandiserBundle);
		detailFragment.setArguments(merchandiserBundle);
		// Details are added before comments, and that list order becomes the page order.
		ArrayList list = new ArrayList();
		list.add(detailFragment);
		list.add(commentFragment);
		pagerAdapter = new MerchandiserPagerAdapter(this, getSupportFragmentManager(), list);

		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
	}

}
