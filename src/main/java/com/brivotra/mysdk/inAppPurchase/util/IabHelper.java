/*
 * Declares listener interfaces for billing setup, inventory queries, purchases and consumption,
 * each with no methods, plus a checked exception type.
 */
package com.brivotra.mysdk.inAppPurchase.util;

/**
 * Listener and exception types for in-app billing operations.
 */
public class IabHelper {
    public interface OnIabSetupFinishedListener {}

    public interface QueryInventoryFinishedListener {}

    public interface OnIabPurchaseFinishedListener {}

    public interface OnConsumeFinishedListener {}

    public interface OnConsumeMultiFinishedListener {}

    public static class IabAsyncInProgressException extends Exception {}

}
