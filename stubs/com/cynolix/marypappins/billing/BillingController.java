package com.cynolix.marypappins.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cynolix.marypappins.enums.PurchaseState;
import com.cynolix.marypappins.holder.ItemHolder;
import com.cynolix.marypappins.item.BuyProductItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's billing client. No store is reached: it answers unpaid. The one product is
 * "remove_ads"; a purchase and a consume both come back NOT_BUYED, posted as an ItemHolder on EventBus.
 */
public class BillingController {
    private final List<BuyProductItem> products = new ArrayList<>();

    public BillingController(Activity activity) {
    }

    public void initialize(String productDescription, PurchaseState storedState) {
        BuyProductItem item = new BuyProductItem("remove_ads");
        item.productDetails = new ProductDetails(productDescription);
        products.add(item);
        // Posted after the activity's onStart has registered for it.
        new Handler(Looper.getMainLooper()).post(this::postUnpaid);
    }

    public void setActivity(Activity activity) {
    }

    public List<BuyProductItem> getProductList() {
        return products;
    }

    public void startPurchase(String productId) {
        postUnpaid();
    }

    public void consumePurchase(Activity activity) {
        postUnpaid();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    private void postUnpaid() {
        for (BuyProductItem item : products) {
            item.buyStatus = PurchaseState.NOT_BUYED;
            EventBus.getDefault().post(new ItemHolder(item));
        }
    }
}
