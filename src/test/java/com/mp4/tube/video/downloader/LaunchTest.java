package com.mp4.tube.video.downloader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.mp4.tube.video.downloader.ui.activity.IntroActivity;
import com.mp4.tube.video.downloader.ui.activity.MainActivity;
import com.mp4.tube.video.downloader.widget.URLInputV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherShowsTheBrowserAndTheIntroOnce() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof MainActivity);

        // The browser's guide page, with the URL bar in the action bar.
        ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(activity.findViewById(R.id.button_search_guide).isShown());
        URLInputV2 urlInput = find(activity.getWindow().getDecorView(), URLInputV2.class);
        assertTrue(urlInput.getSearchView().isShown());

        // The first launch starts the intro; the next one does not.
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    /** The first view of that type below the given one. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
