package com.brivotra.mysdk.restful.model;

/**
 * Status code of a request and, when it was the expected one, the body.
 */
public class ConnectionResponse {

    /**
     * An HTTP code, or a negative ProcessErrorCode value; 0 until set.
     */
    private int statusCode;

    /**
     * null unless the status was the expected code.
     */
    private String contentSuccess;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getContentSuccess() {
        return contentSuccess;
    }

    public void setContentSuccess(String contentSuccess) {
        this.contentSuccess = contentSuccess;
    }
}
