/*
 * Tests IntroActivity, which MainActivity starts on a first launch, and GGAnalyticsManager. The
 * first test pages through the five slides, checks each one's title, and checks that done and skip
 * close the screen. The second reads the manager's tracker by reflection.
 */
package com.mp4.tube.video.downloader;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.mp4.tube.video.downloader.helper.GGAnalyticsManager;
import com.mp4.tube.video.downloader.ui.activity.IntroActivity;
import com.mp4.tube.video.downloader.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro the first launch starts, and the analytics it reports to. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * A first launch of MainActivity starts the intro (LaunchTest checks this), and this returns
     * that intent.
     */
    private Intent introIntent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void introShowsWelcomeAndFourStepsAndDoneOrSkipCloseIt() {
        Intent intent = introIntent();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        int[] titles = {R.string.welcome_title, R.string.step_one_title, R.string.step_two_title,
                R.string.step_three_title, R.string.step_four_title};
        assertEquals(titles.length, intro.getSlides().size());
        ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
        // Each page is selected and the main looper idled so the slide's view exists before its
        // texts are read; slide i must contain title i.
        for (int i = 0; i < titles.length; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(intro.getSlides().get(i).getView()).contains(intro.getString(titles[i])));
        }
        // After the loop the pager sits on the last slide, where done is shown.
        View done = intro.findViewById(R.id.done);
        assertTrue(done.isShown());
        done.performClick();
        assertTrue(intro.isFinishing());

        // A second intro from the same intent, closed with skip from its first slide.
        IntroActivity skipped = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        skipped.findViewById(R.id.skip).performClick();
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void analyticsTrackerFollowsTheAppConfigAndKeepsTheScreen() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        GGAnalyticsManager manager = new GGAnalyticsManager(intro);
        manager.trackScreen("Intro");
        manager.trackEvent(GGAnalyticsManager.AnalyticsCategory.CLICK.getValue(), "done");
        // mTracker is read by reflection. "&tid" holds the tracking id, and "&cd" the screen name
        // set by trackScreen, which the later event leaves in place.
        Field field = GGAnalyticsManager.class.getDeclaredField("mTracker");
        field.setAccessible(true);
        Tracker tracker = (Tracker) field.get(manager);
        assertEquals("UA-00000000-0", tracker.get("&tid"));
        assertEquals("Intro", tracker.get("&cd"));
    }

    private static String texts(View view) {
        // Collects the text of every TextView under the view, one per line, depth first; other
        // leaf views add nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
