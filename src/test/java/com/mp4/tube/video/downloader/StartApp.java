/*
 * Runs the app end to end for a look at it. A local video-info server is started and set as all
 * four API bases, and the manifest's launcher activity is built from its launch intent. Its decor
 * view is then drawn into a bitmap saved as target/start.png, which native graphics mode renders
 * with real pixels. Visible texts are printed depth-first before the server stops.
 */
package com.mp4.tube.video.downloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import videoinfo.VideoInfoServer;

/**
 * The start (mvn -Pstart test): launches the app as Android does, from the manifest's launcher
 * intent, with the video-info server on 127.0.0.1; writes target/start.png and prints the texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        VideoInfoServer server = new VideoInfoServer();
        server.start();
        TestSupport.setApi(server.getBaseUrl());
        System.out.println("video-info server: " + server.getBaseUrl());

        Activity activity = TestSupport.launchApp();

        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> target/start.png");
        printTexts(root);
        server.stop();
    }

    /**
     * Walks the tree depth-first. A shown TextView prints its text, or its hint only when the text
     * is empty, and one with neither prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) System.out.println("text: " + text);
            else if (hint != null) System.out.println("hint: " + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
