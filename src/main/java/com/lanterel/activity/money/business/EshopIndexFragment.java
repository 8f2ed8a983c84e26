/*
 * Builds a shop's index screen: a paged goods list fetched from the "eshop_good_lists" API, plus a
 * slide page and a pop page built from the "eshop" JSON string in the host activity's intent.
 * onCreateView inflates the root view, sets the shop id and creates the click listeners, then
 * wires the list and requests the first page. The list adapter and the item click listener are
 * given the same goods list. createSlidePage and createPopPage each parse that intent extra on
 * their own: slides come from data.slide_rs, pop groups from data.pop_rs, and the title from
 * data.eshop_rs.name. Both parsers catch every exception and only print the stack trace, so a bad
 * extra leaves the page unfilled.
 */
package com.lanterel.activity.money.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.activity.BaseFragment;
import com.lanterel.activity.model.Article;
import com.lanterel.activity.model.ArticleLink;
import com.lanterel.activity.model.Banner;
import com.lanterel.activity.model.EShop;
import com.lanterel.activity.net.HttpUtil;
import com.lanterel.activity.util.AppUtils;
import com.cytadex.woxiang.R;
import com.cytadex.woxiang.view.AutoListView;
import com.cytadex.woxiang.view.EshopIndexSlideShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EshopIndexFragment extends BaseFragment {

    /**
     * loadGoods and loadSlides read shop.shopId, which is assigned in onCreateView, so both depend
     * on that having run.
     */
    private EShop shop = new EShop();
    private View rootView;

    AutoListView listView;
    GoodsListAdapter goodsAdapter;
    /**
     * The same list instance goes to the adapter and to the item click listener.
     */
    private List goods = new ArrayList();

    int page = 1;
    /**
     * Sent as the page size with every goods request and also given to the list view, so both use
     * the same count.
     */
    private int pageSize = 10;

    /**
     * Puts the group's title into the tip text and binds link i to the i-th child ImageView of the
     * image row, tagging the image with the link target and attaching the shared clickListener.
     * The row needs at least as many children as there are links; loadPopGroups only calls this
     * for groups with exactly three links.
     */
    private void bindPopGroup(Article article, LinearLayout section) {
        if (article != null) {
            ((TextView) section.findViewById(R.id.textView_shopping_tip)).setText(article.title);
            LinearLayout images = (LinearLayout) section.findViewById(R.id.eshop_index_first_layout);
            for (int i = 0; i < article.links.size(); i++) {
                ArticleLink link = (ArticleLink) article.links.get(i);
                ImageView image = (ImageView) images.getChildAt(i);
                AppUtils.displayImage(link.source, image);
                image.setOnClickListener(clickListener);
                image.setTag(link.link);
            }
        }
    }

    /**
     * The "name" of data.eshop_rs goes into the title view found in rootView, so rootView must
     * already be inflated. A missing data object throws inside the try and is only printed.
     */
    private void loadPopSection(String str, LinearLayout section) {
        try {
            JSONObject json = new JSONObject(str).optJSONObject("data");
            JSONObject eshopJSON = json.optJSONObject("eshop_rs");
            TextView title = (TextView) findView(R.id.title_name);
            if (eshopJSON != null) {
                title.setText(eshopJSON.optString("name"));
            }
            loadPopGroups(json.optJSONArray("pop_rs"), section);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each entry of pop_rs becomes an Article, and only groups with exactly three links are bound.
     * Every bound group writes into the same section views, so with groups of 3, 2 and 3 links the
     * third overwrites the first.
     */
    private void loadPopGroups(JSONArray groups, LinearLayout section) {
        if (groups != null) {
            ArrayList pops = new ArrayList();
            for (int i = 0; i < groups.length(); i++) {
                Article article = new Article();
                article.fromJson(groups.optJSONObject(i));
                pops.add(article);
                if (article.links.size() == 3) {
                    bindPopGroup(article, section);
                }
            }
        }
    }


    /**
     * Null entries in slide_rs are skipped; every other entry becomes a Banner built from the
     * entry and its slide_file_url object. The whole list then goes to the view with the current
     * shop id.
     */
    private void loadSlides(JSONArray slides, EshopIndexSlideShowView eView) {
        if (slides != null) {
            List slideList = new ArrayList();
            for (int i = 0; i < slides.length(); i++) {
                JSONObject item = slides.optJSONObject(i);
                if (item != null) {
                    Banner banner = new Banner();
                    banner.fromJson(item, item.optJSONObject("slide_file_url"));
                    slideList.add(banner);
                }
            }
            eView.setData(slideList, shop.shopId);
        }
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Requests one page of goods for the current shop, sending page and pageSize as decimal
     * strings; the response goes to a GoodsResultCallback built with this fragment.
     */
    final void loadGoods(int page) {
        GoodsResultCallback callback = new GoodsResultCallback(this);
        HttpUtil.callApi(getActivity(), false, callback,
                "eshop_good_lists", shop.shopId, new StringBuilder(
                        String.valueOf(page)).toString(),
                new StringBuilder(String.valueOf(pageSize)).toString());
    }


    /**
     * Reads rootView and itemClickListener, so it must run after both are set, as onCreateView
     * does.
     */
    private void initList() {
        listView = (AutoListView) findView(R.id.list);
        listView.setPageSize(pageSize);
        LoadMoreListener loadListener = new LoadMoreListener(this);
        listView.setOnLoadListener(loadListener);
        goodsAdapter = new GoodsListAdapter(this, R.layout.item_sort, goods);
        listView.setAdapter(goodsAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }


    /**
     * Feeds only data.slide_rs to the slide view; a missing data object throws inside the try and
     * leaves the view empty.
     */
    protected void loadSlideSection(String str,
                                    EshopIndexSlideShowView section) {
        try {
            JSONObject json = new JSONObject(str).optJSONObject("data");
            json.optJSONObject("eshop_rs");
            loadSlides(json.optJSONArray("slide_rs"), section);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigned in onCreateView and attached to every pop image by bindPopGroup.
     */
    private View.OnClickListener clickListener;

    private AdapterView.OnItemClickListener itemClickListener;


    @Override
    public boolean handleBackPressed() {
        return false;
    }


    /**
     * Inflates the slide layout, whose root must be an EshopIndexSlideShowView for the cast, and
     * fills it from the "eshop" intent extra.
     */
    public View createSlidePage() {
        String response = getActivity().getIntent().getStringExtra("eshop");
        EshopIndexSlideShowView view = (EshopIndexSlideShowView) View
                .inflate(getActivity(), R.layout.eshop_index_first, null);
        loadSlideSection(response, view);
        return view;
    }

    /**
     * Also sets the fragment's title through rootView, so it must be called after onCreateView.
     */
    public View createPopPage() {
        String response = getActivity().getIntent().getStringExtra("eshop");
        LinearLayout layout = (LinearLayout) View.inflate(getActivity(),
                R.layout.eshop_index_second, null);
        loadPopSection(response, layout);
        return layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_eshop_index, parent,
                false);
        // Set before loadGoods sends it with the first request.
        shop.shopId = "27";
        clickListener = new EshopLinkClickListener(getActivity());
        // Both listeners exist before initList hands itemClickListener to the list view.
        itemClickListener = new GoodsGridItemClickListener(getActivity(), goods);
        initList();
        // Post-increment: the first request sends page 1 and leaves page at 2 for the next load.
        loadGoods(this.page++);
        return rootView;
    }

}
