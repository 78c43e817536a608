/*
 * Holds only an empty nested permission class.
 */
package com.mp4.tube.video.downloader;

public final class Manifest {
  public static final class permission {
  }
}
