package com.brivotra.mysdk.restful;

import com.brivotra.mysdk.helper.FileHelper;
import com.brivotra.mysdk.restful.model.ConnectionResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HttpURLConnection requests.
 */
public class ConnectionHelper {

    public static final String TAG = ConnectionHelper.class.getSimpleName();

    /**
     * Milliseconds: 15 s to connect and 30 s of waiting between reads of the body.
     */
    private static final int CONNECT_TIMEOUT = 15000;

    private static final int READ_TIMEOUT = 30000;

    /**
     * HTTP GET: statusCode is the response code and contentSuccess the UTF-8 body when that code
     * is expectedCode. When the server cannot be reached, statusCode is CAN_NOT_CONNECT_TO_SERVER;
     * it never throws.
     */
    public ConnectionResponse get(URL url, int expectedCode) {
        ConnectionResponse response = new ConnectionResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Sends the request; any status, 404 or 500 included, comes back here without an
            // exception.
            int code = connection.getResponseCode();
            response.setStatusCode(code);
            if (code == expectedCode) {
                // Other codes leave contentSuccess null; their body is not read.
                response.setContentSuccess(FileHelper.readStream(connection.getInputStream()));
            }
        } catch (IOException e) {
            // Timeouts and failures while reading the body also land here, replacing a status
            // already set.
            response.setStatusCode(ConnectionDefinition.ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue());
        } finally {
            if (connection != null) {
                // Releases the connection on every path.
                connection.disconnect();
            }
        }
        return response;
    }
}
