/*
 * Recognizes Dailymotion video links in two forms: web (http, www host, id followed by an
 * underscore) or API (https, api host, id followed by '?'). It extracts the 6-to-8-character
 * alphanumeric id and rebuilds a plain web URL from it.
 */
package com.mp4.tube.video.downloader.bussiness;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DailymotionUrlExtractor {
    public static final String TAG = DailymotionUrlExtractor.class.getSimpleName();

    public static boolean isVideoUrl(String url) {
        Pattern pattern, pattern2;
        Matcher matcher, matcher2;
        pattern = Pattern.compile("http://www\\.dailymotion\\.com/video/([a-zA-Z0-9]{6,8})_");
        matcher = pattern.matcher(url);
        // find() matches anywhere in the string, so a prefix or surrounding text does not stop a
        // match.
        boolean matchesWebUrl = matcher.find();

        pattern2 = Pattern.compile("https://api\\.dailymotion\\.com/video/([a-zA-Z0-9]{6,8})\\?");
        matcher2 = pattern2.matcher(url);
        boolean matchesApiUrl = matcher2.find();
        return matchesWebUrl || matchesApiUrl;
    }

    public static String getStandardUrl(String url) {
        String videoId = getVideoId(url);
        // Returns null when no id is found.
        return !TextUtils.isEmpty(videoId) ? "http://www.dailymotion.com/video/" + videoId : null;
    }

    public static String getVideoId(String url) {
        Pattern pattern, pattern2;
        Matcher matcher, matcher2;
        pattern = Pattern.compile("http://www\\.dailymotion\\.com/video/([a-zA-Z0-9]{6,8})_");
        matcher = pattern.matcher(url);
        String videoId = null;
        if (matcher.find()) {
            videoId = matcher.group(1);
        } else {
            pattern2 = Pattern.compile("https://api\\.dailymotion\\.com/video/([a-zA-Z0-9]{6,8})\\?");
            matcher2 = pattern2.matcher(url);
            videoId = matcher2.find() ? matcher2.group(1) : null;
        }
        return videoId;
    }
}
