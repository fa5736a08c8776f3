// Billing stand-in (the in-app billing helper's inventory): the purchases owned, by SKU. The
// billing stand-in never gives one (its inventory query fails: nothing has been paid for), so it
// holds no purchase.
package com.renlenix.combatespaceko.billing;

public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }
}
