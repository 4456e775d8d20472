package com.cynolix.marypappins.billing;

/**
 * Stand-in for the store's product details: description and price (null when the store gives none).
 */
public class ProductDetails {
    private final String description;
    private final String price;

    public ProductDetails(String description, String price) {
        this.description = description;
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
