package com.cynolix.marypappins.billing;

/**
 * Stand-in for the store's product record; the app only holds it.
 */
public class ProductInfo {
}
