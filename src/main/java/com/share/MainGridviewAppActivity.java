/*
 * onCreate reads the folder once into videos and builds a matching array of names for the grid.
 * The click listener then maps the tapped position straight back to videos[position].
 */
package com.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.velverel.albumvideo.R;

import java.io.File;

/**
 * Lists the finished videos in videogo/sharevideo and shares the one that is
 * tapped.
 */

public class MainGridviewAppActivity extends Activity {

	/**
	 * Filled once in onCreate and read later by the click listener. It is not refreshed if files
	 * change while the activity is open.
	 */
	File[] videos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);

		File shvideo = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/videogo/sharevideo/");
		// listFiles gives null while the folder does not exist yet.
		videos = shvideo.listFiles();
		if (videos == null) {
			videos = new File[0];
		}
		// names[i] is always the name of videos[i], so one grid position indexes both arrays. With
		// no folder, both arrays are empty and the grid shows nothing.
		String[] names = new String[videos.length];
		for (int i = 0; i < videos.length; i++) {
			names[i] = videos[i].getName();
		}

		GridView grid = (GridView) findViewById(R.id.photo_gridView);
		grid.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("video/mp4");
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(videos[position]));
				startActivity(Intent.createChooser(share, "Share"));
			}
		});
	}
}
