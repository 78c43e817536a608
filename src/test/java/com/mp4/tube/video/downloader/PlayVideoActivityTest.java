/*
 * Follows a saved file from the VIEW intent VideoUtils fires into PlayVideoActivity. The activity
 * is then driven through its ActivityController: playback start, the prepared callback, an
 * orientation round trip, and a pause and resume. ShadowVideoView records the URI, state and
 * listeners the activity sets, and the test reads them back through it.
 */
package com.mp4.tube.video.downloader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.VideoView;

import com.brivotra.mysdk.util.VideoUtils;
import com.mp4.tube.video.downloader.ui.activity.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player, started from the VIEW intent VideoUtils fires for a saved file. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void playsTheFileRotatesAndResumesWherePaused() throws Exception {
        Activity saved = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(saved.getFilesDir(), "v.mp4");
        file.createNewFile();
        VideoUtils.launchVideoPlayingApp(saved, file.getAbsolutePath(), null);
        Intent intent = shadowOf(saved).getNextStartedActivity();
        // The intent is resolved through the package manager, so this checks that the manifest
        // routes it to PlayVideoActivity.
        assertEquals(PlayVideoActivity.class.getName(), saved.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        PlayVideoActivity activity = controller.get();
        VideoView video = (VideoView) activity.findViewById(R.id.video_player_view);
        ShadowVideoView player = shadowOf(video);
        assertEquals("file://" + file.getAbsolutePath(), player.getVideoURIString());
        assertTrue(video.isPlaying());
        assertNull(ShadowToast.getTextOfLatestToast()); // no "cannot be played"

        // The spinner goes once the player is prepared; the rotate button shows with the controls.
        View spinner = activity.findViewById(R.id.progress_bar_buffering);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The prepared callback is fired by hand, taken from the listener the activity registered
        // on the shadow.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, spinner.getVisibility());
        View rotate = activity.findViewById(R.id.image_button_rotate);
        assertEquals(View.VISIBLE, rotate.getVisibility());

        // Portrait -> landscape, and back once the screen has turned.
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // setQualifiers switches the resources to landscape and configurationChange delivers the
        // change, so the second tap sees landscape and asks for portrait.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Paused at 4 s; the player loses its place (its surface goes); resume seeks back there.
        video.seekTo(4000);
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        video.seekTo(0);
        controller.resume();
        assertEquals(4000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }
}
