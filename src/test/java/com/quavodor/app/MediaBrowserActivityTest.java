/*
 * Checks the media browser's three tabs against MediaStore rows and a recordings folder on disk.
 * The rows come from Robolectric's own provider, or from an empty one registered under
 * MediaStore's authority. Rows are inserted with a relative path and a bucket name so each tab's
 * query finds them. Tests switch the ViewPager tab, find the fragment by the tag
 * FragmentPagerAdapter gives its pages, and lay the grid out at a fixed size so item views exist.
 * They then click items and answer confirmation dialogs, idling the main looper after each step;
 * one test holds thumbnail loads back with a paused AsyncTask executor.
 */
package com.quavodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quavodor.app.actions.ActionRecordAudio;
import com.quavodor.app.ui.action.RunAppViewTest;
import com.quavodor.sdk.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaBrowserActivityTest {

	/** A provider with no rows (MediaStore's, the contacts'); it keeps each cursor it hands out. */
	public static class EmptyProvider extends RunAppViewTest.OtherAppProvider {
		public final ArrayList<Cursor> cursors = new ArrayList<Cursor>();

		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			cursors.add(new MatrixCursor(p));
			return cursors.get(cursors.size() - 1);
		}
	}

	/** Inserts a row the way the actions make one known to MediaStore, in the given folder's bucket. */
	private static long insert(Uri mediaUri, String folder, long dateTaken) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		// The name is built from the time and the folder: a folder starting with "Movies" gets
		// ".mp4", any other ".jpg". Example: ("Pictures/A", 100000) gives "item100000.jpg" with
		// relative path "Pictures/A/".
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "item" + dateTaken + (folder.startsWith("Movies") ? ".mp4" : ".jpg"));
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + "/");
		values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
		Uri row = resolver.insert(mediaUri, values);
		// MediaStore names the bucket after the file's own folder (Robolectric's provider after the top one).
		values.clear();
		// The bucket is the text after the last '/': "Pictures/A" gives "A", and a folder with no
		// '/' is used whole.
		values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder.substring(folder.lastIndexOf('/') + 1));
		resolver.update(row, values, null, null);
		// The row id is what the adapters return as items, so tests compare adapter items with
		// this value.
		return ContentUris.parseId(row);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View tabView(MediaBrowserActivity activity, int position) {
		((ViewPager) activity.findViewById(R.id.pagerMediaBrowser)).setCurrentItem(position);
		idle();
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pagerMediaBrowser + ":" + position);
		return fragment.getView();
	}

	private static View itemAt(GridView grid, int position) {
		// Laying out at an exact 1080x1920 makes the grid create its item views. Subtracting the
		// first visible position turns an adapter position into a child index, which is null if
		// that item is off screen.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 1920);
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/** Answers the latest confirmation dialog: button 0 is yes, 1 is no. */
	private static void answer(int button) {
		LinearLayout buttons = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(IdResources.layoutButtons);
		buttons.getChildAt(button).performClick();
		idle();
	}

	@Test
	public void showsVideosPhotosAndAudioTabsWithUpperCaseTitles() {
		MediaBrowserActivity activity = Robolectric.buildActivity(MediaBrowserActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerMediaBrowser);

		// Titles come out in upper case, and each position maps to its own fragment class.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("VIDEOS", pager.getAdapter().getPageTitle(0));
		assertEquals("PHOTOS", pager.getAdapter().getPageTitle(1));
		assertEquals("AUDIO", pager.getAdapter().getPageTitle(2));
		assertTrue(((MediaBrowserPagerAdapter) pager.getAdapter()).getItem(0) instanceof VideoBrowserFragment);
		assertTrue(((MediaBrowserPagerAdapter) pager.getAdapter()).getItem(1) instanceof PhotoBrowserFragment);
		assertTrue(((MediaBrowserPagerAdapter) pager.getAdapter()).getItem(2) instanceof AudioBrowserFragment);
	}

	@Test
	public void eachTabSaysWhenItHasNoItems() {
		MediaBrowserActivity activity = Robolectric.buildActivity(MediaBrowserActivity.class).setup().get();
		int[] messages = { R.string.no_videos_yet, R.string.no_photos_yet, R.string.no_audio_yet };
		// With no rows and no recordings, every tab shows its own empty message and hides the
		// grid.
		for (int position = 0; position < 3; position++) {
			View tab = tabView(activity, position);
			TextView empty = (TextView) tab.findViewById(R.id.txtNoMediaItems);
			assertEquals(activity.getString(messages[position]), empty.getText().toString());
			assertEquals(View.VISIBLE, empty.getVisibility());
			assertEquals(View.GONE, tab.findViewById(R.id.gridMediaItems).getVisibility());
		}
	}

	@Test
	public void videoAndPhotoTabsCloseTheirCursors() {
		EmptyProvider media = Robolectric.setupContentProvider(EmptyProvider.class, MediaStore.AUTHORITY);
		MediaBrowserActivity activity = Robolectric.buildActivity(MediaBrowserActivity.class).setup().get();
		tabView(activity, 1);
		// Exactly two queries reach the provider by the time the photo tab shows, and neither
		// cursor may stay open.
		assertEquals(2, media.cursors.size());
		assertTrue(media.cursors.get(0).isClosed());
		assertTrue(media.cursors.get(1).isClosed());
	}

	/** Lists the bucket's rows newest first, opens the newest, deletes the oldest after a no and a yes. */
	private void browseOpenAndDelete(int position, Uri mediaUri, String folder) {
		// The stub bitmap gives thumbnail loads something to return.
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		long older = insert(mediaUri, folder, 100000L);
		long newer = insert(mediaUri, folder, 300000L);
		// This row sits in a sibling folder under the same top folder, e.g. "Pictures/Other", so
		// its bucket differs and the tab must leave it out. The folder must contain '/', or
		// substring throws.
		insert(mediaUri, folder.substring(0, folder.indexOf('/')) + "/Other", 500000L);
		MediaBrowserActivity activity = Robolectric.buildActivity(MediaBrowserActivity.class).setup().get();

		GridView grid = (GridView) tabView(activity, position).findViewById(R.id.gridMediaItems);
		ListAdapter adapter = grid.getAdapter();
		// Only the two rows in the folder's bucket are listed, newest date taken (300000) first.
		assertEquals(2, adapter.getCount());
		assertEquals(newer, adapter.getItem(0));
		assertEquals(older, adapter.getItem(1));

		grid.performItemClick(itemAt(grid, 0), 0, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Opening an item sends a view intent for the row's own content uri.
		assertEquals(ContentUris.withAppendedId(mediaUri, newer), view.getData());

		itemAt(grid, 1).findViewById(R.id.btnImageVideoDelete).performClick();
		answer(1);
		// No leaves the row in both the adapter and the store; Yes removes it from both.
		assertEquals(2, adapter.getCount());
		itemAt(grid, 1).findViewById(R.id.btnImageVideoDelete).performClick();
		answer(0);
		assertEquals(1, adapter.getCount());
		assertEquals(newer, adapter.getItem(0));
		Cursor left = activity.getContentResolver().query(mediaUri, null, null, null, null);
		// A query with no selection also returns the "Other" row, so two rows remain and none of
		// them has the older id.
		assertEquals(2, left.getCount());
		while (left.moveToNext()) {
			assertTrue(older != left.getLong(left.getColumnIndex(MediaStore.MediaColumns._ID)));
		}
	}

	@Test
	public void videoTabListsOpensAndDeletesVideos() {
		browseOpenAndDelete(0, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Pressy Videos");
	}

	@Test
	public void photoTabListsOpensAndDeletesPhotos() {
		browseOpenAndDelete(1, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Pressy Images");
	}

	@Test
	public void deletingAPhotoWhileThumbnailsLoadKeepsTheRest() {
		// Thumbnail loads queue here and only run on runAll, so the delete below happens while all
		// three loads are pending.
		PausedExecutorService loads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loads);
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		for (long taken = 1; taken <= 3; taken++) {
			insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Pressy Images", taken * 100000L);
		}
		MediaBrowserActivity activity = Robolectric.buildActivity(MediaBrowserActivity.class).setup().get();
		GridView grid = (GridView) tabView(activity, 1).findViewById(R.id.gridMediaItems);

		// The loads for the three rows are still queued when the first photo goes.
		itemAt(grid, 0).findViewById(R.id.btnImageVideoDelete).performClick();
		answer(0);
		// Laying out again rebinds the grid's items after the delete, before the queued loads
		// finish.
		itemAt(grid, 0);
		loads.runAll();
		idle();
		assertEquals(2, grid.getAdapter().getCount());
		// Two rows and two cached bitmaps: the deleted photo's pending load leaves nothing in the
		// cache.
		assertEquals(2, ((MediaThumbnailAdapter) grid.getAdapter()).bitmapCache.size());
	}

	@Test
	public void audioTabListsRecordingsNewestFirstPlaysAndDeletes() throws Exception {
		File folder = ActionRecordAudio.getRecordingDirectory();
		// mkdirs returns false if the folder already exists, so the test needs a fresh recordings
		// folder.
		assertTrue(folder.mkdirs());
		String[] names = { "old.3gp", "new.3gp", "middle.3gp" };
		long[] times = { 1000000L, 3000000L, 2000000L };
		for (int i = 0; i < names.length; i++) {
			File file = new File(folder, names[i]);
			new FileOutputStream(file).close();
			// Names and times are deliberately out of order, so the listing must sort by
			// modification time, newest first, not by name or creation order.
			file.setLastModified(times[i]);
		}
		MediaBrowserActivity activity = Robolectric.buildActivity(MediaBrowserActivity.class).setup().get();

		GridView grid = (GridView) tabView(activity, 2).findViewById(R.id.gridMediaItems);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(new File(folder, "new.3gp"), adapter.getItem(0));
		assertEquals(new File(folder, "middle.3gp"), adapter.getItem(1));
		assertEquals(new File(folder, "old.3gp"), adapter.getItem(2));

		itemAt(grid, 0).findViewById(R.id.btnPlayPauseAudio).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(new File(folder, "new.3gp")), play.getData());
		// Playback goes to another app as a view intent on the file uri with an audio type.
		assertEquals("audio/*", play.getType());

		itemAt(grid, 2).findViewById(R.id.btnDeleteAudio).performClick();
		answer(1);
		assertTrue(new File(folder, "old.3gp").exists());
		itemAt(grid, 2).findViewById(R.id.btnDeleteAudio).performClick();
		answer(0);
		assertFalse(new File(folder, "old.3gp").exists());
		// The yes answer deletes the file from disk and drops it from the adapter, leaving two
		// entries.
		assertEquals(2, adapter.getCount());
	}
}
