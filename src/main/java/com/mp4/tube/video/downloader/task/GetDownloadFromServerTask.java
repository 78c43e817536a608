/*
 * Produces a DownloadResponse for a requested URL. It either queries the download API or, when
 * server checking is off, builds a response that treats the URL itself as an mp4. run then
 * normalizes the format list and reports on the main thread through exactly one of two callbacks:
 * onResultAlready when at least one usable format remains, onErrorAlready otherwise. The listener
 * must be set before start() because it is read only at the end of run.
 */
package com.mp4.tube.video.downloader.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivotra.mysdk.restful.ConnectionDefinition;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.restful.model.ResultResponse;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.DateTimeUtils;
import com.mp4.tube.video.downloader.model.DownloadFormatResponse;
import com.mp4.tube.video.downloader.model.DownloadInfoResponse;
import com.mp4.tube.video.downloader.model.DownloadRequest;
import com.mp4.tube.video.downloader.model.DownloadResponse;
import com.mp4.tube.video.downloader.restful.data.DownloadData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class GetDownloadFromServerTask extends Thread {

    public static final String TAG = GetDownloadFromServerTask.class.getSimpleName();

    private Context mContext;
    private DownloadRequest mRequest;
    private GetDownloadFromServerTaskListener mListener;
    private Handler mHandler;
    private DownloadData mDownloadData;
    private ResultResponse<DownloadResponse> mResultResponse;
    /**
     * True sends the request to the API through DownloadData; false skips the network entirely.
     */
    private boolean mCheckServer;

    public void addGetDownloadFromServerTaskListener(GetDownloadFromServerTaskListener listener) {
        mListener = listener;
    }

    public GetDownloadFromServerTask(Context context, DownloadRequest request, boolean checkServer) {
        mContext = context;
        mRequest = request;
        mHandler = new Handler(Looper.getMainLooper());
        mCheckServer = checkServer;
    }

    @Override
    public void run() {
        if (mCheckServer) {
            Logging.writeLog(TAG, "new DownloadData");
            mDownloadData = new DownloadData(mContext);
            Logging.writeLog(TAG, "others");
            mResultResponse = mDownloadData.getDownloadInfo(mRequest);
        } else {
            // Fakes a 200 response so later code handles the built data like a successful server
            // reply.
            mResultResponse = new ResultResponse<>();

            ConnectionResponse connectionResponse = new ConnectionResponse();
            connectionResponse.setStatusCode(ConnectionDefinition.HttpCode.C200.getValue());

            mResultResponse.setConnectionResponse(connectionResponse);

            try {
                new URL(mRequest.getUrl());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            DownloadResponse downloadResponse = new DownloadResponse();
            DownloadInfoResponse downloadInfoResponse = new DownloadInfoResponse();
            // With no title, the current time in milliseconds, as a string, becomes the title.
            downloadInfoResponse.setTitle(mRequest.getTitle() == null ? (DateTimeUtils.getCurrentDate().getTime()) + "" : mRequest.getTitle());
            downloadInfoResponse.setUrl(mRequest.getUrl());
            // SearchFragment keys the detected info by its webpage_url.
            downloadInfoResponse.setWebpage_url(mRequest.getUrl());
            // Not taken from the URL; every entry built here is labelled mp4.
            downloadInfoResponse.setExt("mp4");

            downloadResponse.setInfo(downloadInfoResponse);

            mResultResponse.setContentObject(downloadResponse);
        }

        Logging.writeLog(TAG, "result already");
        //refine data, drop formats that are not http, not mp4, DASH video or without audio
        DownloadResponse data = mResultResponse.getContentObject();
        ArrayList<DownloadFormatResponse> refineFormatList = null;

        // A null content object, as after a non-200 reply or a request that threw, goes straight
        // to the error callback.
        if (data != null) {
            refineFormatList = data.getInfo().getFormats();
            if (refineFormatList == null || refineFormatList.size() == 0) {
                // With no formats and no top-level URL there is nothing to download; the list stays
                // empty and the error callback below is reached.
                if (data.getInfo().getUrl() != null) {
                    // Builds a single format from the top-level info fields and stores it back on
                    // the info, so consumers find a formats list whenever a top-level URL was
                    // present.
                    DownloadFormatResponse downloadFormat = new DownloadFormatResponse();
                    downloadFormat.setUrl(data.getInfo().getUrl());
                    downloadFormat.setExt(data.getInfo().getExt());
                    downloadFormat.setFormat(data.getInfo().getFormat());
                    downloadFormat.setHeight(data.getInfo().getHeight());
                    downloadFormat.setWidth(data.getInfo().getWidth());
                    downloadFormat.setProtocol(data.getInfo().getProtocol());
                    refineFormatList = new ArrayList<>();
                    refineFormatList.add(downloadFormat);
                    data.getInfo().setFormats(refineFormatList);
                }
            } else {
                int size = refineFormatList.size();
                // Walks from the end so that removing index i does not shift the items not yet
                // checked.
                for (int i = size - 1; i >= 0; i--) {
                    DownloadFormatResponse item = refineFormatList.get(i);

                    // Null items are kept. A format with protocol "https", ext "mp4", format
                    // "1280x720" and acodec "mp4a" survives; acodec "none" or a "DASH video"
                    // format is removed. Protocol, ext and format must be non-null on every
                    // non-null item.
                    if (item != null && (!item.getProtocol().contains("http") || !item.getExt().equals("mp4") || item.getFormat().contains("DASH video") || (item.getAcodec() != null && item.getAcodec().equals("none")))) {
                        refineFormatList.remove(i);
                    }
                }
                // Reverses the surviving order in place: [A, B, C] filtered to [A, C] becomes [C,
                // A].
                Collections.reverse(refineFormatList);
            }

            // Success depends only on the refined list being non-empty; the callback then passes
            // the whole response object, not the list.
            if (refineFormatList != null && refineFormatList.size() > 0) {
                //notify result
                if (mListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onResultAlready(mResultResponse.getContentObject());
                        }
                    });
                }
                // Returning here stops the error callback below from also firing.
                return;
            }
        }

        if (mListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Passes the connection response so the listener can read its status code; on
                    // the built-response path it carries 200.
                    mListener.onErrorAlready(mResultResponse.getConnectionResponse());
                }
            });
        }
    }

    public interface GetDownloadFromServerTaskListener {
        void onResultAlready(DownloadResponse data);

        void onErrorAlready(ConnectionResponse errorResponse);
    }

}
