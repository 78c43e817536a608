/*
 * Checks what launching the app shows: MainActivity on its browser guide page with the URL bar,
 * and the intro started on the first launch only.
 */
package com.mp4.tube.video.downloader;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.mp4.tube.video.downloader.ui.activity.IntroActivity;
import com.mp4.tube.video.downloader.ui.activity.MainActivity;
import com.mp4.tube.video.downloader.widget.URLInputV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheBrowserAndTheIntroOnce() throws Exception {
        Activity activity = TestSupport.launchApp();
        assertTrue(activity instanceof MainActivity);

        // The browser's guide page, with the URL bar in the action bar.
        ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
        // Child 0 of the flipper is the guide page, shown before any address is opened.
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(activity.findViewById(R.id.button_search_guide).isShown());
        URLInputV2 urlInput = TestSupport.find(activity.getWindow().getDecorView(), URLInputV2.class);
        assertTrue(urlInput.getSearchView().isShown());

        // The first launch starts the intro; the next one does not.
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second launch in the same test run is no longer the first, so nothing else is started.
        assertNull(shadowOf(TestSupport.launchApp()).getNextStartedActivity());
    }
}
