/*
 * Builds the audio tab of the media browser from the files in the recording directory. They are
 * sorted and shown in a grid through a list adapter; when there are none, an empty-state message
 * replaces the grid. Fonts are applied to the inflated view in both cases.
 */
package com.quavodor.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.quavodor.app.actions.ActionRecordAudio;
import com.quavodor.app.services.FontManager;

public class AudioBrowserFragment extends Fragment {
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_media_browser, container, false);

		// Get the recording directory and list its files.
		GridView thumbnailsGrid = (GridView)view.findViewById(R.id.gridMediaItems);
		TextView emptyMessage = (TextView)view.findViewById(R.id.txtNoMediaItems);
		
		File directory = ActionRecordAudio.getRecordingDirectory();
		// listFiles returns null when the directory is missing or cannot be read, so the null
		// check below covers that case as well.
		File[] audioFiles = directory.listFiles();
		if (false == directory.exists() || null == audioFiles || audioFiles.length <= 0) {
			emptyMessage.setText(R.string.no_audio_yet);
			emptyMessage.setVisibility(View.VISIBLE);
			thumbnailsGrid.setVisibility(View.GONE);
		}
		else {
			// The array is sorted in place before it is copied into the list, so the adapter
			// receives the sorted order.
			Arrays.sort(audioFiles, new AudioFileSortComparator(this));
			
			// Add each audio file to our adapter.
			ArrayList audioFilesList = new ArrayList();
			audioFilesList.addAll(Arrays.asList(audioFiles));
			RecordingListAdapter adapter = new RecordingListAdapter(getActivity(), android.R.layout.simple_list_item_1, audioFilesList);

			emptyMessage.setVisibility(View.GONE);
			thumbnailsGrid.setVisibility(View.VISIBLE);
			thumbnailsGrid.setAdapter(adapter);
		}
		
		// Apply the font manager.
		FontManager.applyFontToViewGroup((ViewGroup)view);
		
		return view;
	}
}
