/*
 * Sorts audio files by last-modified time so the newest comes first; the fragment passed in is
 * stored in a field.
 */
package com.quavodor.app;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the recordings newest first by their last-modified time, like the video and photo tabs.
 */
class AudioFileSortComparator implements Comparator<File> {
	final AudioBrowserFragment fragment;

	AudioFileSortComparator(AudioBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(File first, File second) {
		long firstModified = first.lastModified();
		long secondModified = second.lastModified();
		// Returns 1 when the first file is older, so a file at 2000 ms sorts before one at 1000
		// ms. Equal times give 0, and a missing file's time of 0 sorts it last.
		return (firstModified < secondModified) ? 1 : ((firstModified == secondModified) ? 0 : -1);
	}
}
