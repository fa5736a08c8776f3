// Billing stand-in (the in-app billing helper's inventory): the purchases owned, by SKU. The
// billing stand-in always gives an empty one: nothing has been paid for.
package com.renlenix.combatespaceko.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory() {
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
