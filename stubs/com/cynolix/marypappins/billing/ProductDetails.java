package com.cynolix.marypappins.billing;

/**
 * Stand-in for the store's product details: the description, and no price (no store gives one here).
 */
public class ProductDetails {
    private final String description;

    public ProductDetails(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return null;
    }
}
