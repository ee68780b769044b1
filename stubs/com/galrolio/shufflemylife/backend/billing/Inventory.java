/*
 * Stand-in for Google Play in-app billing (see IabHelper): the products the user owns.
 */
package com.galrolio.shufflemylife.backend.billing;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

    private final Set<String> ownedSkus;

    public Inventory(Set<String> ownedSkus) {
        this.ownedSkus = new HashSet<>(ownedSkus);
    }

    public boolean hasPurchase(String sku) {
        return ownedSkus.contains(sku);
    }
}
