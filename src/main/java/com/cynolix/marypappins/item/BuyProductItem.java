/*
 * Holds one product's purchase data by id. buyStatus starts at INVALID and the details and info
 * start as null, as public fields for callers to set.
 */
package com.cynolix.marypappins.item;

import com.cynolix.marypappins.billing.ProductDetails;
import com.cynolix.marypappins.billing.ProductInfo;
import com.cynolix.marypappins.enums.PurchaseState;

public class BuyProductItem 
{
	public PurchaseState buyStatus;
	
	public String productId;
	public ProductDetails productDetails;
	public ProductInfo productInfo;
	
	public BuyProductItem(String productId) {
		super();
		
		this.productId = productId;
		this.buyStatus = PurchaseState.INVALID;
		this.productInfo = null;
		this.productDetails = null;
	}

	@Override
	public String toString() {
		// Shows only productId and buyStatus.
		return "BuyProductItem{" +
				" productId='" + productId +
				" buyStatus  = " + buyStatus +
				"}";
	}
}
