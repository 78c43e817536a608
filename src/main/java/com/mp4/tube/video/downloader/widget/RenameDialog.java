/*
 * A dialog fragment that asks for a new file name. The current name, stored in the arguments by
 * newInstance, is the initial text of a single-line field. On OK, the text is trimmed and, if not
 * empty, passed to the one registered listener. Cancel, or an empty or blank name, closes the
 * dialog without calling anyone.
 */
package com.mp4.tube.video.downloader.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.mp4.tube.video.downloader.R;

/**
 * Asks for a new name in a field that starts with the current one; OK hands the trimmed name to
 * the listener, and an empty name changes nothing.
 */
public class RenameDialog extends DialogFragment {
    public static final String TAG = RenameDialog.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Held only by this instance and not stored in the arguments, so it must be set on the
     * instance that will be shown.
     */
    private RenameDialogListener mListener;

    public interface RenameDialogListener {
        void onRenameAlready(String fileName);
    }

    /**
     * A second call replaces the first listener; only one is kept.
     */
    public void addRenameDialogListener(RenameDialogListener listener) {
        mListener = listener;
    }

    /**
     * name is the text the field starts with.
     */
    public static RenameDialog newInstance(String name, String param2) {
        RenameDialog fragment = new RenameDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, name);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setSingleLine(true);
        // A null name leaves the field empty, because TextView treats null text as "".
        editText.setText(mParam1);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rename_title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming turns "  clip.mp4 " into "clip.mp4" and "   " into "", so a
                        // name of only spaces counts as empty.
                        String fileName = editText.getText().toString().trim();
                        // Nothing is sent when the name is empty or no listener is set; the dialog
                        // still closes.
                        if (!TextUtils.isEmpty(fileName) && mListener != null) {
                            mListener.onRenameAlready(fileName);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
