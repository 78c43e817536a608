package com.mp4.tube.video.downloader;

public final class BuildConfig {
}
