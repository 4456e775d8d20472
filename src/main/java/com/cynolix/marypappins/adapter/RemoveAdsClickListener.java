/*
 * Handles the buy button: it posts a StringHolder with the item's product id to the default
 * EventBus, where a subscriber receives it.
 */
package com.cynolix.marypappins.adapter;

import android.view.View;

import com.cynolix.marypappins.holder.StringHolder;
import com.cynolix.marypappins.item.BuyProductItem;

class RemoveAdsClickListener implements View.OnClickListener {

    final BuyProductItem item;
    final RemoveAdsAdapter adapter;

    RemoveAdsClickListener(RemoveAdsAdapter adapter, BuyProductItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The row is not changed here; the button only shows a new status once the item is
        // rebound.
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder(item.productId));
    }
}
