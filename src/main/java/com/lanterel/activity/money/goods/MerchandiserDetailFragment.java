/*
 * Shows one merchandiser's profile above a paged list of the goods they handle in a shop. onCreate
 * reads the merchandiser and shop id from the arguments; onCreateView binds the views, fills the
 * profile and requests the first goods page. GoodsListCallback appends each page into goodsData,
 * the list behind goodsAdapter, and GoodsLoadListener asks for later pages, with page holding the
 * next number to request.
 */
package com.lanterel.activity.money.goods;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanterel.activity.BaseFragment;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.model.Merchandisers;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class MerchandiserDetailFragment extends BaseFragment {
    Merchandisers merchandiser;
    String eShopId;
    AutoListView goodsList;
    GoodsAdapter goodsAdapter;
    /**
     * Shared with GoodsListCallback, which adds to it directly before notifying goodsAdapter.
     */
    List<Goods> goodsData = new ArrayList<Goods>();
    int page = 1;
    int pageSize = 10;
    private TextView nameView;
    private TextView positionView;
    private TextView workTimeView;
    private TextView qqView;
    private ImageView avatarView;
    private Typeface typeface;
    /**
     * Created with the fragment and attached in bindViews, so a tap on any goods row opens that
     * item's detail screen.
     */
    private AdapterView.OnItemClickListener itemClickListener = new GoodsItemClickListener(
            this);

    private void bindViews(View view) {
        nameView = (TextView) view
                .findViewById(R.id.tv_service_name);
        positionView = (TextView) view
                .findViewById(R.id.tv_service_position);
        workTimeView = (TextView) view
                .findViewById(R.id.tv_service_work_time);
        qqView = (TextView) view
                .findViewById(R.id.tv_start_conversation_qq);
        // The QQ entry is shown, in the font loaded from the "slfont.ttf" asset, only when qq is
        // non-empty; otherwise its visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(merchandiser.qq)) {
            typeface = Typeface.createFromAsset(
                    getResources().getAssets(), "slfont.ttf");
            qqView.setTypeface(typeface);
            qqView.setVisibility(View.VISIBLE);
        }

        avatarView = (ImageView) view
                .findViewById(R.id.iv_service_avatar);

        goodsList = (AutoListView) view.findViewById(R.id.alv_service_goods);
        // The same pageSize given to the list is sent with each goods request.
        goodsList.setPageSize(pageSize);
        GoodsLoadListener loadListener = new GoodsLoadListener(this);
        goodsList.setOnLoadListener(loadListener);
        goodsAdapter = new GoodsAdapter(getActivity(),
                R.layout.eshop_index_item, goodsData);
        goodsList.setAdapter(goodsAdapter);
        goodsList.setOnItemClickListener(itemClickListener);

    }

    /**
     * Loads the "source" avatar through the cached image loader and joins the working hours the
     * same way MerchandiserAdapter does.
     */
    private void bindMerchandiser(Merchandisers merchandiser) {
        AppUtils.loadCachedImage(merchandiser.avatarUrls.get("source"), avatarView);
        nameView.setText(merchandiser.name);
        positionView.setText(merchandiser.position);
        workTimeView.setText("工作时间：" + merchandiser.workTimeStart + "至" + merchandiser.workTimeEnd);
    }

    /**
     * Calls "eshop_good_lists" with the shop id, page and size as strings, two null arguments and
     * the merchandiser id; GoodsListCallback handles the reply.
     */
    final void loadGoods(String eShopId, int page, int pageSize, String merchandiserId) {
        GoodsListCallback callback = new GoodsListCallback(this);
        HttpUtil.callApi(getActivity(), false, callback,
                "eshop_good_lists", eShopId, page + "", pageSize + "", null, null, merchandiserId);
    }

    @SuppressWarnings("SameParameterValue")
    public static MerchandiserDetailFragment newInstance(String s) {
        MerchandiserDetailFragment newFragment = new MerchandiserDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", s);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values must be in the arguments, since bindViews and loadGoods read merchandiser
        // fields and eShopId.
        merchandiser = getArguments().getParcelable("merchandiser_info");
        eShopId = getArguments().getString("eshop_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_merchandiser_detail, container, false);
        // bindViews must run first: it assigns the views bindMerchandiser writes to and the list
        // and adapter the goods callback fills.
        bindViews(result);
        bindMerchandiser(merchandiser);
        loadGoods(eShopId, page++, pageSize, merchandiser.id);
        return result;
    }
}
