/*
 * Declares an empty class with no fields or methods here.
 */
package com.brivotra.mysdk.inAppPurchase.util;

public class Security {
}
