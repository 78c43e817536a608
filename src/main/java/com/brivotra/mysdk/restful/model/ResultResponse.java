package com.brivotra.mysdk.restful.model;

/**
 * A request's connection response, the object mapped from its body, and the process status
 * (a ConnectionDefinition.ProcessErrorCode value, 0 when none was set).
 */
public class ResultResponse<T> {

    private ConnectionResponse connectionResponse;

    /**
     * Stays null until a caller sets it.
     */
    private T contentObject;

    /**
     * The default 0 matches no ProcessErrorCode, since those are all negative, so it reads as no
     * process error.
     */
    private int processStatusCode;

    public ConnectionResponse getConnectionResponse() {
        return connectionResponse;
    }

    public void setConnectionResponse(ConnectionResponse connectionResponse) {
        this.connectionResponse = connectionResponse;
    }

    public T getContentObject() {
        return contentObject;
    }

    public void setContentObject(T contentObject) {
        this.contentObject = contentObject;
    }

    public int getProcessStatusCode() {
        return processStatusCode;
    }

    public void setProcessStatusCode(int processStatusCode) {
        this.processStatusCode = processStatusCode;
    }
}
