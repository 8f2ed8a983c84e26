/*
 * Shopping home page: onCreateView inflates the layout, opens the "mSP" preferences, restores the
 * saved area id and builds each section. Cached index data and cached nearby shops are redrawn
 * from preferences at once. Then a ShoppingPollThread waits until HttpUtil reports online, and
 * RefreshHandler requests the area index, the flash sales and the hot goods. Response callbacks
 * call back into parseIndexData and the fill methods. These write into fixed child cells of each
 * section layout and tag each cell with a goods id for GoodsClickListener. The results array is
 * shared with ShoppingIndexTask, which fills it off the main thread.
 */
package com.lanterel.activity.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanterel.activity.BaseFragment;
import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.model.Banner;
import com.lanterel.activity.model.Category;
import com.lanterel.activity.model.FlashSale;
import com.lanterel.activity.model.Goods;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.net.ResponseCallback;
import com.lanterel.activity.util.AppUtils;
import com.lanterel.activity.util.ViewUtils;
import com.lanterel.common.AppState;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.SlideShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物首页
 */
public class ShoppingFragment extends BaseFragment {

    protected PopupWindow popupWindow;
    private View rootView;
    /**
     * ShoppingIndexTask writes the category items to slot 0 and the banners to slot 1, and
     * replaces the whole array on each run.
     */
    Object[] results;
    /**
     * Opened in onCreateView before initViews, so it is set before any method here reads the cache
     * or the saved cid.
     */
    SharedPreferences prefs;
    SlideShowView slideShow;
    View.OnClickListener goodsClickListener = new GoodsClickListener(this);

    /**
     * Receives the single message ShoppingPollThread sends once online, and starts the network
     * loads.
     */
    Handler handler = new RefreshHandler(this);

    View.OnClickListener nearMoreListener = new NearestSortClickListener(this);

    /**
     * One callback object is shared by all area index requests, including the retries its own
     * onError schedules.
     */
    ResponseCallback areaIndexCallback = new AreaIndexCallback(this);
    /**
     * Held by the fragment but cleared and refilled by AreaSaleCallback.parse.
     */
    List areaSaleList = new ArrayList();

    /**
     * Builds one Category for each JSON entry, then appends a fixed entry with an empty id, name
     * 全部 and background #F59942. The grid therefore always ends with that entry, even for an empty
     * array.
     */
    Object parseSortItems(JSONArray jsonArray) {
        List sortItems = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            Category category = new Category();
            category.fromJson(jsonArray.optJSONObject(i));
            sortItems.add(category);
        }
        Category category = new Category();
        category.id = "";
        category.name = "全部";
        category.showText = "\u003d";
        category.background = "#F59942";
        sortItems.add(category);
        return sortItems;
    }

    /**
     * Returns null before onCreateView has inflated the layout, so callers that cast and use the
     * result need the view to exist.
     */
    View findChildView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Each banner gets its own slide_file_url object. A null entry throws here, and
     * ShoppingIndexTask catches that.
     */
    Object parseSlides(JSONArray jsonArray) {
        List banners = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            Banner banner = new Banner();
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            banner.fromJson(jsonObject, jsonObject.optJSONObject("slide_file_url"));
            banners.add(banner);
        }
        return banners;
    }

    /**
     * Parsing runs in ShoppingIndexTask off the main thread, and the task also caches the json
     * when its status is true. Used both for the cached copy at start and for fresh responses.
     */
    void parseIndexData(String json) {
        ShoppingIndexTask task = new ShoppingIndexTask(this, json);
        task.execute();
    }

    /**
     * Fills at most the first three cells of the hot layout, one per goods item, making each
     * visible and wiring the shared click listener. Cells past the end of the list keep their
     * previous state. An image failure is printed, and the text is still set.
     */
    void fillHotGoods(List goods) {
        ViewGroup hotLayout = (ViewGroup) findChildView(R.id.shopping_hot_layout);
        for (int i = 0; i < goods.size() && i < 3; i++) {
            View child = hotLayout.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.setOnClickListener(goodsClickListener);

            Goods good = (Goods) goods.get(i);
            ImageView pic = (ImageView) child.findViewById(R.id.pic);

            TextView name = (TextView) child.findViewById(R.id.goods_name);
            TextView panicPrice = (TextView) child.findViewById(R.id.goods_panic_price);
            TextView marketPrice = (TextView) child.findViewById(R.id.goods_market_price);
            try {
                AppUtils.displayImage((String) good.fileUrls.get("source"), pic);
            } catch (Exception e) {
                e.printStackTrace();
            }
            name.setText(good.goodsName);
            // Prices are shown with the ¥ sign and a space in front.
            panicPrice.setText("\u00a5 " + good.nowShopPrice);
            marketPrice.setText("\u00a5 " + good.marketPrice);

            ViewUtils.setStrikeThrough(marketPrice);

            // The tag is the goods id that GoodsClickListener opens.
            child.setTag(good.id);
        }
    }

    /**
     * Overwrites AppState.cid only with a non-empty saved value, so a missing or empty entry keeps
     * the id already set.
     */
    final void restoreCid() {
        String cid = prefs.getString("cid", "");
        if (cid.length() > 0) {
            AppState.cid = cid;
        }
    }

    /**
     * The sections are bound before cached index data is parsed. The poll thread starts last, so
     * the network refresh is queued after the cached display has been requested.
     */
    private void initViews() {
        slideShow = (SlideShowView) findChildView(R.id.slideshowView);
        bindPanicSection();
        initNearSection();
        bindHotSection();
        // This is the index JSON from an earlier successful load, and it is null on the first run.
        String data = prefs.getString("shopping_index_data", null);
        if (data != null) {
            parseIndexData(data);
        }

        Thread pollThread = new ShoppingPollThread(this);
        pollThread.start();
    }

    /**
     * Only the more link of the panic header is wired here; the cells get their listener when
     * fillPanicGoods runs.
     */
    private void bindPanicSection() {
        View panicTip = findChildView(R.id.shopping_panic_tip);
        View panicSortView = panicTip.findViewById(R.id.more);
        panicSortView.setOnClickListener(new PanicClickListener(this));
    }

    private void bindHotSection() {
        View hotTipView = findChildView(R.id.shopping_hot);
        ((TextView) hotTipView.findViewById(R.id.textView_shopping_tip)).setText(R.string.hot_goods);
        HotSortClickListener hotSortClickListener = new HotSortClickListener(this);
        View moreSortView = hotTipView.findViewById(R.id.more);
        moreSortView.setOnClickListener(hotSortClickListener);
    }

    /**
     * Each call makes a new AreaSaleCallback and reads AppState.cid at that moment, so a retry
     * after an error uses the current id.
     */
    final void loadSaleGoods() {
        ResponseCallback callback = new AreaSaleCallback(this);
        HttpUtil.callApi(getHostActivity(), false, callback, "index_sale", AppState.cid);
    }

    final void loadAreaGoods() {
        ResponseCallback callback = new GoodsListCallback(this);
        // A new GoodsListCallback is made for each call. The pay_count_desc argument matches the
        // order HotSortClickListener passes to SortActivity.
        HttpUtil.callApi(getHostActivity(), false, callback, "area_list", AppState.cid, "1", "3", "pay_count_desc", "1", "0");
    }

    /**
     * Fills at most two panic cells from FlashSale items, and does nothing for an empty list.
     */
    public void fillPanicGoods(List sale) {
        if (sale.size() > 0) {
            ViewGroup panicLayout = (ViewGroup) findChildView(R.id.shopping_panic_layout);
            for (int i = 0; i < sale.size() && i < 2; i++) {
                View child = panicLayout.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                child.setOnClickListener(goodsClickListener);

                ImageView pic = (ImageView) child.findViewById(R.id.pic);
                TextView name = (TextView) child.findViewById(R.id.goods_name);
                TextView panicPrice = (TextView) child.findViewById(R.id.goods_panic_price);
                TextView marketPrice = (TextView) child.findViewById(R.id.goods_market_price);
                try {
                    AppUtils.displayImage((String) ((FlashSale) sale.get(i)).goodsFileUrls.get("source"), pic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The name is prefixed with the saving, market price minus sale price at two
                // decimals. For example, 99.00 and 79.50 give 【立减 19.50】 followed by the goods
                // name.
                name.setText(new StringBuilder(String.format("【立减 %.2f】 ", ((FlashSale) sale.get(i)).marketPrice - ((FlashSale) sale.get(i)).salePrice)).append(((FlashSale) sale.get(i)).goodsName).toString());
                panicPrice.setText("\u00a5 " + ((FlashSale) sale.get(i)).salePrice);
                marketPrice.setText("\u00a5 " + ((FlashSale) sale.get(i)).marketPrice);

                ViewUtils.setStrikeThrough(marketPrice);

                String nameText = name.getText().toString();
                SpannableStringBuilder nameStyle = new SpannableStringBuilder(nameText);
                // The span runs from index 0 through the first 】, so it colors exactly the saving
                // prefix. The styled text is built from the plain text that was set just before.
                nameStyle.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.good_list_money_red)), 0, nameText.indexOf("】") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setText(nameStyle);

                // The tag is goodsId, which GoodsClickListener opens.
                child.setTag((((FlashSale) sale.get(i)).goodsId));
            }
        }
    }

    /**
     * Returns true only when it closed a popup that was showing.
     */
    @Override
    public boolean handleBackPressed() {
        boolean ready = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            ready = true;
        }
        return ready;
    }


    /**
     * Uses the shared areaIndexCallback. The cid is passed in, while the other load methods read
     * AppState.cid themselves.
     */
    public void loadAreaIndex(String cid) {
        HttpUtil.callApi(this.getHostActivity(), false, areaIndexCallback, "area_index", cid);
    }

    /**
     * Fills at most two near cells and hides each cell's price block. Each cell is named
     * 【distance】 plus the shop name, with the distance measured from IndexActivity.currentLocation
     * to the goods' eshop. The bracket part is colored the same way as the panic prefix.
     */
    public void fillNearGoods(List goods) {
        if (goods.size() > 0) {
            ViewGroup nearLayout = (ViewGroup) findChildView(R.id.shopping_near_layout);
            for (int i = 0; i < goods.size() && i < 2; i++) {
                View child = nearLayout.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                child.setOnClickListener(goodsClickListener);

                ImageView pic = (ImageView) child.findViewById(R.id.pic);
                TextView name = (TextView) child.findViewById(R.id.goods_name);
                View priceLayout = child.findViewById(R.id.good_price_layout);
                priceLayout.setVisibility(View.GONE);
                try {
                    AppUtils.displayImage((String) ((Goods) goods.get(i)).fileUrls.get("source"), pic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                name.setText("【" + AppUtils.getDistanceText(IndexActivity.currentLocation,
                        ((Goods) goods.get(i)).eshop) + "】 " + ((Goods) goods.get(i)).eshop.name);

                String nameText = name.getText().toString();
                SpannableStringBuilder nameStyle = new SpannableStringBuilder(nameText);
                nameStyle.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.good_list_money_red)), 0, nameText.indexOf("】") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setText(nameStyle);

                // The tag is the goods id, which GoodsClickListener opens.
                child.setTag((((Goods) goods.get(i)).id));
            }
        }
    }

    /**
     * Returns early when the header text view is missing, and then neither the cache nor the
     * network is used.
     */
    public void initNearSection() {
        View nearSection = findChildView(R.id.shopping_near);

        TextView textView = (TextView) nearSection.findViewById(R.id.textView_shopping_tip);
        if (textView != null) {
            textView.setText(R.string.nearest);
        } else {
            return;
        }
        View moreView = nearSection.findViewById(R.id.more);
        if (moreView != null) {
            moreView.setOnClickListener(nearMoreListener);
        }
        TagClickListener tagClickListener = new TagClickListener(this);
        ResponseCallback callback = new NearShopCallback(this);
        String cachedNear = prefs.getString("shopping_index_near", null);

        if (cachedNear != null) {
            // The cached string goes through callAsync with the same callback, so it is parsed and
            // shown like a live response.
            HttpUtil.callAsync(cachedNear, callback);
        }
        if (IndexActivity.mapCenter != null) {
            // With no map center no request is made, and only the cached copy is shown; latitude
            // and longitude are passed as strings.
            HttpUtil.callApi(getHostActivity(), false, callback, "eshop_geo", AppState.cid, "geo", "100000", "1", "20", "1", IndexActivity.mapCenter.getLatitude() + "", IndexActivity.mapCenter.getLongitude() + "", "1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping, container, false);
        // prefs must be opened before restoreCid and initViews, which both read it. rootView is
        // assigned first because findChildView depends on it.
        prefs = getHostActivity().getSharedPreferences("mSP", Context.MODE_PRIVATE);
        restoreCid();
        EmptyClickListener emptyClickListener = new EmptyClickListener(this);
        rootView.setOnClickListener(emptyClickListener);
        initViews();
        return rootView;
    }

}
