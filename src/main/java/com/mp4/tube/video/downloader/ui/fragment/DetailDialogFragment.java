/*
 * Builds a read-only dialog from a VideoModel passed in the fragment's arguments. onCreate takes
 * the model out of the Bundle, and onCreateDialog then writes the title followed by one labelled
 * line per detail. The labels come from string resources and the status text from the app-wide
 * status map. The OK button only closes the dialog.
 */
package com.mp4.tube.video.downloader.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.brivotra.mysdk.util.ConvertUtils;
import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.database.model.VideoModel;

/**
 * Shows a saved video's details: its title, then one "label: value" line each for file, folder,
 * size, format, resolution, duration and status.
 */
public class DetailDialogFragment extends DialogFragment {
    public static final String TAG = DetailDialogFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The video to describe, taken from the arguments as a Parcelable, so the system can rebuild
     * the fragment from its arguments after recreation.
     */
    private VideoModel mParam1;
    private String mParam2;

    /**
     * The model goes into the arguments Bundle rather than a field, because the framework restores
     * arguments when it recreates the fragment, but not fields.
     */
    public static DetailDialogFragment newInstance(VideoModel param1, String param2) {
        DetailDialogFragment fragment = new DetailDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuilder stringBuilder = new StringBuilder();
        // The dialog needs a model. Without arguments, mParam1 stays null and this call throws.
        stringBuilder.append(mParam1.getTitle());
        appendLine(stringBuilder, R.string.detail_file, mParam1.getFileName());
        appendLine(stringBuilder, R.string.detail_folder, mParam1.getLocation());
        // The stored size is passed as bytes; ConvertUtils turns it into the display text.
        appendLine(stringBuilder, R.string.detail_size, ConvertUtils.convertByteToStr(mParam1.getFileSize()));
        appendLine(stringBuilder, R.string.detail_format, mParam1.getFormatName());
        appendLine(stringBuilder, R.string.detail_resolution, mParam1.getFormatResolution());
        appendLine(stringBuilder, R.string.detail_duration, mParam1.getDuration());
        // The numeric status is looked up in CustomApp.mStatusMap. A status missing from the map
        // gives null, which StringBuilder writes as "null".
        appendLine(stringBuilder, R.string.detail_status, CustomApp.mStatusMap.get(mParam1.getStatus()));

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.detail_title)
                .setMessage(stringBuilder.toString())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Each line starts with "\n", so the title stays alone on the first line with no blank line
     * before it. For example, a label "File" with value "a.mp4" adds "\nFile: a.mp4".
     */
    private void appendLine(StringBuilder stringBuilder, int labelRes, String value) {
        stringBuilder.append("\n").append(getString(labelRes)).append(": ").append(value);
    }
}
