/*
 * Shows an intro pager built on the AppIntro library: a welcome page followed by four step slides.
 * Each step slide has its own title, description and image on the primary colour. Skip and Done
 * both just close the activity. Start and stop are reported to GGAnalyticsManager.
 */
package com.mp4.tube.video.downloader.ui.activity;

import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.brivotra.mysdk.util.SystemUtils;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.helper.GGAnalyticsManager;
import com.mp4.tube.video.downloader.ui.fragment.WelcomeFragment;

public class IntroActivity extends AppIntro
{

    /**
     * onStart()
     * Ghi nhan thoi diem Activity khoi dong
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        GGAnalyticsManager.reportActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        GGAnalyticsManager.reportActivityStop(this);
    }
    /**
     * AppIntro's setup hook, where slides are registered, and pages appear in the order of the
     * addSlide calls.
     */
    @Override
    public void init(Bundle savedInstanceState)
    {

        // The welcome page comes first, and its factory gets null for both arguments.
        addSlide(WelcomeFragment.newInstance(null, null));
        // SystemUtils resolves the colour resource for this context, and the same colour is used
        // for all four step slides.
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_one_title), getString(R.string.step_one_des), R.drawable.screen_1, SystemUtils.getColor(this, R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_two_title), getString(R.string.step_two_des), R.drawable.screen_2, SystemUtils.getColor(this, R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_three_title), getString(R.string.step_three_des), R.drawable.screen_3, SystemUtils.getColor(this, R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_four_title), getString(R.string.step_four_des), R.drawable.screen_4, SystemUtils.getColor(this, R.color.colorPrimary)));

        showDoneButton(true);
        // Vibration on button presses is turned on, with 30 passed as the intensity.
        setVibrate(true);
        setVibrateIntensity(30);
    }

    @Override
    public void onSkipPressed()
    {
        // Skipping only finishes the activity, the same as onDonePressed.
        finish();
    }

    @Override
    public void onDonePressed()
    {
        // Finishing returns to the previous screen in the task.
        finish();
    }
}
