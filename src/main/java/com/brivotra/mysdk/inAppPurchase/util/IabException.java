package com.brivotra.mysdk.inAppPurchase.util;

/**
 * Exception thrown when something went wrong with in-app billing operations.
 */
public class IabException extends Exception {
    /**
     * Holds the billing result behind this failure; it may be null.
     */
    IabResult mResult;

    /**
     * Returns the In-app billing result.
     *
     * @return the In-app billing result.
     */
    public IabResult getResult() { return mResult; }
}
