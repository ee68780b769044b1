/*
 * Stand-in for Google Play in-app billing (see IabHelper): one purchase made.
 */
package com.galrolio.shufflemylife.backend.billing;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
