/*
 * Toggles the owner's left slider on click: closes it when open, opens it otherwise. The owner's
 * sliderLayout must already be set, as initViews does, before a click arrives.
 */
package com.lanterel.activity.index;

import android.view.View;

class SliderToggleListener implements View.OnClickListener {

    final BaseSliderActivity owner;

    SliderToggleListener(BaseSliderActivity baseSliderActivity) {
        owner = baseSliderActivity;
    }


    @Override
    public void onClick(View view) {
        if (this.owner.sliderLayout.isOpen()) {
            this.owner.sliderLayout.close();
        } else {
            this.owner.sliderLayout.open();
        }
    }
}
