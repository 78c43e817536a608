package com.mp4.tube.video.downloader.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.mysdk.util.SystemUtils;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.adapter.FileBrowserAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Directory picker that lists only subfolders and returns the path shown in its header on confirm.
 */
public class FileBrowserDialog {
    /**
     * the listener that implement methods to get result of the file browser dialog
     */
    private FileBrowserDialogListener mListener;

    /**
     * the top-level context of this dialog
     */
    private Activity mContext;

    /**
     * the file object that presents the current path
     */
    private File mFile;

    /**
     * the uri of the browser dialog: user want to get.
     */
    private String mUri;

    private android.app.AlertDialog.Builder mBuilder;

    private AlertDialog mDialog;

    /**
     * the list of view's dialog
     */
    private ListView mListView;

    /**
     * the adapter of the list view.
     */
    private FileBrowserAdapter mAdapter;

    /**
     * the text view used to present the current path.
     */
    private TextView mTextViewPath;

    /**
     * the list of files on the current path.
     */
    private ArrayList<File> mFileList;

    /**
     * the image button navigate the previous directory.
     */
    private ImageButton mImageButtonUp;

    /**
     * FileBrowserDialogListener: the listener implement method of this object.
     */
    public static interface FileBrowserDialogListener {
        /**
         * onResultAlready: this method is called when user click the positive button.
         * @param path : the path that user selected.
         */
        void onResultAlready(String path);
    }

    /**
     * addFileBrowserDialogListener:
     * @param listener : the listener using to implement methos of this object.
     */
    public void addFileBrowserDialogListener(FileBrowserDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * FileBrowserDialog: constructor of this dialog.
     * @param context : the top-level context of this dialog.
     * @param uri : the uri that user want to navigate.
     */
    public FileBrowserDialog(Activity context, String uri) {
        this.mContext = context;
        init(uri);
    }

    /**
     * Setup the data using for this dialog.
     * @param uri : the navigate's directory.
     */
    private void setData(String uri) {
        // An empty uri, or one that is not a directory, leaves the previous list, path and mFile's
        // old listing in place.
        if (!TextUtils.isEmpty(uri)) {
            mUri = uri;
            mFile = new File(mUri);
            if (mFile != null && mFile.isDirectory()) {
                FileFilter fileFilter = new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // Only directories are listed; plain files never appear.
                        return pathname.isDirectory();
                    }
                };
                // listFiles returns null for unreadable directories, and Arrays.asList on null
                // throws, which is caught here so the adapter gets null.
                try {
                    mFileList = new ArrayList<File>(Arrays.asList(mFile.listFiles(fileFilter)));
                } catch (NullPointerException ex) {
                    mFileList = null;
                }
                mAdapter.setData(mFileList);
                // The path text is what the positive button returns, so it must always follow the
                // directory shown.
                mTextViewPath.setText(mUri);
            }
        }
    }

    /**
     * Init services of the this object.
     * @param uri : the uri that you want to navigate.
     */
    private void init(String uri) {
        View bodyView = mContext.getLayoutInflater().inflate(R.layout.file_browser_layout, null);
        mListView = (ListView) bodyView.findViewById(R.id.list_view);
        mTextViewPath = (TextView) bodyView.findViewById(R.id.text_view_path);
        mImageButtonUp = (ImageButton) bodyView.findViewById(R.id.image_button_up);
        // Tints the up button grey so it shows on the dialog background.
        int color = SystemUtils.getColor(mContext, android.R.color.darker_gray);
        mImageButtonUp.setColorFilter(color);
        mAdapter = new FileBrowserAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // setData needs mAdapter and mTextViewPath set, so it must run after they are assigned
        // above.
        setData(uri);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mAdapter != null) {
                    File subFile = (File) mAdapter.getItem(i);
                    if (subFile != null) {
                        // Tapping a folder descends into it; mFile, the list and the header all
                        // move together.
                        setData(subFile.getAbsolutePath());
                    }
                }
            }
        });

        mImageButtonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFile != null) {
                    // At the filesystem root getParentFile returns null; mFile then stays null and
                    // later up taps do nothing.
                    mFile = mFile.getParentFile();
                    if (mFile != null) {
                        setData(mFile.getAbsolutePath());
                    }
                }
            }
        });

        mBuilder = new AlertDialog.Builder(mContext, R.style.FileBrowserDialog);
        mBuilder.setNegativeButton(mContext.getResources().getString(R.string.dialog_navigate_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The negative button only closes the dialog without reporting a path.
                        dialogInterface.dismiss();
                    }
                });
        mBuilder.setPositiveButton(mContext.getResources().getString(R.string.dialog_positive_button),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mListener != null) {
                    // Reports the header text rather than mFile, so it is the last directory
                    // setData accepted.
                    mListener.onResultAlready(mTextViewPath.getText().toString());
                }
                dialogInterface.dismiss();
            }
        });

        Rect displayRectangle = new Rect();
        Window window = mContext.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Minimum size is 90% of the visible window frame, e.g. a 1080x1920 frame gives at least
        // 972x1728.
        bodyView.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        bodyView.setMinimumHeight((int) (displayRectangle.height() * 0.9f));
        mBuilder.setView(bodyView);
    }

    /**
     * show the Browser Dialog.
     */
    public void show() {
        // The body view can have one parent only, so the dialog is built once and shown again.
        if (mDialog == null) {
            mDialog = mBuilder.create();
        }
        mDialog.show();
    }
}
