/*
 * Declares an empty class with no fields or methods.
 */
package com.mp4.tube.video.downloader;

public class ConfigApp {
}
