/*
 * Checks the share grid twice: once when reached from the main activity with two videos on disk,
 * and once when opened on its own with no sharevideo folder.
 */
package com.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.examples.ffmpeg4android_demo_native.ProgressBarExample;
import com.examples.ffmpeg4android_demo_native.ProgressBarExampleTest;
import com.velverel.albumvideo.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainGridviewAppActivityTest {

	@Test
	public void shareButtonListsTheVideosAndSharesTheTappedOne() throws Exception {
		// start() creates videogo/sharevideo, so the two empty files can be made there. Their
		// content does not matter to the grid.
		ProgressBarExample main = ProgressBarExampleTest.start().get();
		File shvideo = new File(Environment.getExternalStorageDirectory(), "videogo/sharevideo");
		new File(shvideo, "vgo20260101000000.mp4").createNewFile();
		new File(shvideo, "vgo20260102000000.mp4").createNewFile();

		main.findViewById(R.id.sharebutton).performClick();
		// The intent the share button started is reused to build the grid activity, after checking
		// that it names MainGridviewAppActivity.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MainGridviewAppActivity.class.getName(), open.getComponent().getClassName());
		MainGridviewAppActivity list = Robolectric
				.buildActivity(MainGridviewAppActivity.class, open).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.photo_gridView);
		assertEquals(2, grid.getAdapter().getCount());

		shadowOf(grid).performItemClick(1);
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("video/mp4", share.getType());
		// listFiles promises no order, so the expected file is found by the name the adapter shows
		// at position 1 rather than assumed.
		File tapped = new File(shvideo, (String) grid.getAdapter().getItem(1));
		assertEquals(Uri.fromFile(tapped), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withoutTheFolderTheGridIsEmpty() {
		// Without start(), nothing has created the sharevideo folder, so listFiles gives null.
		MainGridviewAppActivity list = Robolectric.buildActivity(MainGridviewAppActivity.class)
				.setup().get();

		assertEquals(0, ((GridView) list.findViewById(R.id.photo_gridView)).getAdapter()
				.getCount());
	}
}
