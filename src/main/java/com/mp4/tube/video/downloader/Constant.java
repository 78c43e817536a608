/*
 * Groups the app's enum constants, each pairing a name with a fixed string or int. The
 * download-status enums share names, so CustomApp can map each numeric status to its display
 * label.
 */
package com.mp4.tube.video.downloader;

public class Constant {

	public enum SiteType {

		SAMPLE_SITE("sample_site"), BOOKMARK("bookmark");

		private String value;

		SiteType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum DownloadStatusName {

		COMPLETED("Completed"), INTERRUPTED("Interrupted"), DOWNLOADING("Downloading"), WAITING("Waiting");

		private String value;

		DownloadStatusName(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum DownloadStatus {

		/**
		 * These ints are the keys of CustomApp's status map. Only 0 to 2 are put there, so looking
		 * up WAITING (3) returns null.
		 */
		COMPLETED(0),
		INTERRUPTED(1),
		DOWNLOADING(2),
		WAITING(3);

		private int value;

		DownloadStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	public enum DownloadNewStatus {
		/**
		 * OLD is 0 and NEW is 1, read through getValue().
		 */
		OLD(0),
		NEW(1);

		private int value;

		DownloadNewStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum FeaturedChannel{
		/**
		 * Each value is a bare domain name, not a full URL.
		 */
		DAILYMOTION("dailymotion.com"),
		VIMEO("vimeo.com");

		private String value;

		FeaturedChannel(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

}
