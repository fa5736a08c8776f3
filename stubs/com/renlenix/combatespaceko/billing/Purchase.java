// Billing stand-in (the in-app billing helper's purchase): the pack (SKU) a purchase flow was
// for.
package com.renlenix.combatespaceko.billing;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
