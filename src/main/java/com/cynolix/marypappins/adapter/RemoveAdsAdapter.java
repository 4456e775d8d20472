/*
 * Shows purchasable products as rows with a description, an optional price and a buy button. The
 * button's state follows the item's buy status. Only a NOT_BUYED row gets a click listener, and
 * that listener posts the product id through RemoveAdsClickListener. The holder is filled inline
 * on first inflation and kept in the view's tag.
 */
package com.cynolix.marypappins.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.item.BuyProductItem;

import java.util.List;

public class RemoveAdsAdapter extends ArrayAdapter {

    public RemoveAdsAdapter(Context context, List details) {
        super(context, R.layout.item_remove_ads, details);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final RemoveAdsViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_remove_ads, null);

            holder = new RemoveAdsViewHolder();
            holder.price = (TextView) convertView.findViewById(R.id.featurePrice);
            holder.description = (TextView) convertView.findViewById(R.id.featureDescription);
            holder.buyButton = (Button) convertView.findViewById(R.id.featureBuyButton);

            convertView.setTag(holder);
        } else {
            holder = (RemoveAdsViewHolder) convertView.getTag();
        }

        final BuyProductItem item = (BuyProductItem) getItem(position);

        // For a null item the row comes back unchanged, so a recycled view keeps whatever it
        // showed before.
        if (item == null)
            return convertView;

        holder.description.setText(item.productDetails.getDescription());

        // A null price hides the view. The non-null branch sets VISIBLE again because a recycled
        // row may have been hidden earlier.
        if (item.productDetails.getPrice() == null) {
            holder.price.setVisibility(View.GONE);
        } else {
            holder.price.setText(item.productDetails.getPrice());
            holder.price.setVisibility(View.VISIBLE);
        }

        // Each branch sets enabled state, listener and text together so a recycled button keeps
        // nothing from its last item. BUYED and INVALID clear the listener as well as disabling
        // the button.
        switch (item.buyStatus) {
            case NOT_BUYED:
                holder.buyButton.setEnabled(true);
                holder.buyButton.setOnClickListener(new RemoveAdsClickListener(this, item));
                holder.buyButton.setText(R.string.buy_button);
                break;
            case BUYED:
                holder.buyButton.setEnabled(false);
                holder.buyButton.setOnClickListener(null);
                holder.buyButton.setText(R.string.buyed_button);
                break;
            case INVALID:
                holder.buyButton.setEnabled(false);
                holder.buyButton.setOnClickListener(null);
                holder.buyButton.setText(R.string.buy_invalid_button);
                break;
        }

        return convertView;
    }
}
