/*
 * Click listener that does nothing; the fragment sets it on its root view, so clicks there have no
 * effect.
 */
package com.lanterel.activity.shopping;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ShoppingFragment fragment;

    EmptyClickListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
