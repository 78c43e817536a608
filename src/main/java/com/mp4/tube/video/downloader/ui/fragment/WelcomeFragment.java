/*
 * Shows one static layout, the welcome slide, and puts nothing into it from code. The factory
 * stores two strings in the arguments, and onCreate reads them back.
 */
package com.mp4.tube.video.downloader.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mp4.tube.video.downloader.R;

/**
 * The intro's first slide: a welcome title and a short description.
 */
public class WelcomeFragment extends Fragment {
    public static final String TAG = WelcomeFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Arguments go into a Bundle so that a fragment recreated by the framework gets them back.
     */
    public static WelcomeFragment newInstance(String param1, String param2) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment by reflection
     * after a configuration change or a process restart.
     */
    public WelcomeFragment() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching here too would add it twice.
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }
}
