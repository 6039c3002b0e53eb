/*
 * Launches the app through ProgressBarExampleTest.start(), so the camera and preview surface are
 * set up first. It then draws the window's decor view into a bitmap of the view's own size and
 * saves it as a PNG.
 */
package com.examples.ffmpeg4android_demo_native;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric, its host here: the launcher activity on a landscape
 * tablet with a camera, its screen saved as target/screen.png. Run by the README's start
 * command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h800dp-land-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		View screen = ProgressBarExampleTest.start().get().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// PNG is lossless and ignores the quality value. Opening the stream fails if there is no
		// target folder in the working directory.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
