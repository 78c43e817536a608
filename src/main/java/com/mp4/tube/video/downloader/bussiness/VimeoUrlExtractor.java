package com.mp4.tube.video.downloader.bussiness;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VimeoUrlExtractor {
    public static boolean isVideoUrl(String url){
        final String REGEX = "https:\\/\\/vimeo\\.com\\/(\\d{8,}).*";
        Pattern pattern = Pattern.compile(REGEX);
        Matcher m = pattern.matcher(url);
        return m.find();
    }

    public static String getVideoId(String url){
        final String REGEX = "https:\\/\\/vimeo\\.com\\/(\\d{8,}).*";
        Pattern pattern = Pattern.compile(REGEX);
        Matcher m = pattern.matcher(url);
        return m.find() ? m.group(1) : null;
    }

    public static String getStandardUrl(String url){
        String id = getVideoId(url);
        // Returns null when the URL has no such id.
        return id != null ?  "https://vimeo.com/" + id : null;
    }
}
