/*
 * Supplies the two merchandiser pages to a ViewPager, titled "详情" and "评论".
 */
package com.lanterel.activity.money.goods;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

class MerchandiserPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MerchandiserActivity activity;
    private String[] titles = new String[]{"详情", "评论"};
    private List fragments;

    public MerchandiserPagerAdapter(MerchandiserActivity activity,
                                    FragmentManager fm, List fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Each entry of the list is cast to a support Fragment.
        return (Fragment) fragments.get(position);

    }

    @Override
    public int getCount() {
        // The count comes from titles, not fragments, so the fragments list needs at least two
        // entries, in title order.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
