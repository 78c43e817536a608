package com.brivotra.mysdk.inAppPurchase.util;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponse()} and {@link #getMessage()}, respectively.
 */
public class IabResult {
    /**
     * Response code of the billing call; zero unless assigned.
     */
    int mResponse;
    /**
     * Optional message, which may be null; toString then prints "IabResult: null".
     */
    String mMessage;

    /**
     * Returns the response code.
     *
     * @return The response code.
     */
    public int getResponse() { return mResponse; }

    /**
     * Returns the message.
     *
     * @return The message.
     */
    public String getMessage() { return mMessage; }


    /**
     * @return The information of the IAB result.
     */
    public String toString() { return "IabResult: " + getMessage(); }
}
