/*
 * Holds one BuyProductItem in a public field that callers may reassign.
 */
package com.cynolix.marypappins.holder;

import com.cynolix.marypappins.item.BuyProductItem;

public class ItemHolder {

    public BuyProductItem item;

    public ItemHolder(final BuyProductItem item) {
        this.item = item;
    }

}
