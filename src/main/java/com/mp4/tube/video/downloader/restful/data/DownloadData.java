/*
 * Fetches video download info from a remote API and turns the JSON reply into a DownloadResponse
 * inside a ResultResponse. getDownloadInfo builds the request URL from a host picked by getAPIBase
 * plus the request's query parameters. It sends a GET through the inherited connection helper and
 * parses the body with the inherited JSON helper, but only on HTTP 200. Failures are never thrown;
 * they are stored as a process status code on the returned result, so callers inspect the result
 * instead of catching. The four host fields are public and mutable, and every call reads them
 * again.
 */
package com.mp4.tube.video.downloader.restful.data;

import android.content.Context;

import com.brivotra.mysdk.restful.ConnectionDefinition;
import com.brivotra.mysdk.restful.data.BaseData;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.restful.model.ResultResponse;
import com.brivotra.mysdk.tracking.Logging;
import com.mp4.tube.video.downloader.model.DownloadRequest;
import com.mp4.tube.video.downloader.model.DownloadResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class DownloadData extends BaseData {

    public enum Code {
        SUCCESS("Get Download success"),
        GET_DOWNLOAD_FAIL("Get Download failed");
        private String value;

        Code(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static final String TAG = DownloadData.class.getSimpleName();

    public static String API_BASE_URL = "https://api-one.example";

    public static String API_BASE_2_URL = "https://api-two.example";

    public static String API_BASE_3_URL = "https://api-three.example";

    public static String API_BASE_4_URL = "https://api-four.example";

    public DownloadData(Context context) {
        super(context);
    }

    /**
     * Always returns a non-null ResultResponse. On a non-200 status the connection response is set
     * and the content object is left unset; on an exception the process status code records which
     * kind of failure stopped the request.
     */
    public ResultResponse<DownloadResponse> getDownloadInfo(DownloadRequest data){
        ResultResponse<DownloadResponse> responseResult = new ResultResponse<>();

        try {
            //init url
            URL url = new URL(getAPIBase() + "/api/info" + data.toGetParams());
            Logging.writeLog(TAG, url.toString());

            //get request
            ConnectionResponse connectionResponse = mConnectionHelper.get(url, ConnectionDefinition.HttpCode.C200.getValue());
            responseResult.setConnectionResponse(connectionResponse);
            Logging.writeLog(TAG, String.valueOf(connectionResponse.getStatusCode()));

            //create data object
            if (connectionResponse.getStatusCode() == ConnectionDefinition.HttpCode.C200.getValue()) {
                DownloadResponse downloadResponse = mJsonHelper.mapJsonToObject(connectionResponse.getContentSuccess(), DownloadResponse.class);
                Logging.writeLog(TAG, connectionResponse.getContentSuccess());
                responseResult.setContentObject(downloadResponse);
                Logging.writeLog(TAG, downloadResponse.getUrl());
            }
        } catch (MalformedURLException ex) {
            responseResult.setProcessStatusCode(ConnectionDefinition.ProcessErrorCode.INVALID_URL_REQUEST.getValue());
            ex.printStackTrace();
        } catch (IOException e) {
            // An IOException from the calls in the try block is reported as a parse failure, not
            // as a separate network error code.
            responseResult.setProcessStatusCode(ConnectionDefinition.ProcessErrorCode.PARSE_TO_OBJECT_FAIL.getValue());
        } catch (Exception ex) {
            responseResult.setProcessStatusCode(ConnectionDefinition.ProcessErrorCode.UNKNOWN_ERROR.getValue());
            ex.printStackTrace();
        }
        return responseResult;
    }


    /**
     * nextInt(100) yields 0 to 99, so the first host gets 19 values (0 to 18), the second 28 (19
     * to 46), the third 26 (47 to 72) and the fourth 27 (73 to 99); for example, a draw of 50
     * selects API_BASE_3_URL.
     */
    private String getAPIBase( ) {
        // picks one of the API hosts at random, weighted by the ranges below
        Random random = new Random();
        int number = random.nextInt(100);
        String api_base;

        if (number <= 18) {
            api_base = API_BASE_URL;
        } else if (number <= 46) {
            api_base = API_BASE_2_URL;
        } else if (number <= 72) {
            api_base = API_BASE_3_URL;
        } else {
            api_base = API_BASE_4_URL;
        }

        return api_base;

    }

}
