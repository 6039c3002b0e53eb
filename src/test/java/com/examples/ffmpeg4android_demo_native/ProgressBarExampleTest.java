/*
 * Drives ProgressBarExample under Robolectric and checks it through shadows and through private
 * fields read by reflection. Most tests begin with start(), which launches the activity as the
 * launcher would and then fires the surface callbacks that Robolectric never sends, so the camera
 * preview really starts. preview(), recorder() and videogo() then read back the preview view, the
 * recorder settings and files under external storage. The two overlay tests run a real ffmpeg
 * program found on the PATH. They poll with timeouts because the overlay work finishes after the
 * stop click returns.
 */
package com.examples.ffmpeg4android_demo_native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.share.MainGridviewAppActivity;
import com.velverel.albumvideo.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarExampleTest {

	/**
	 * Starts the app from its launcher intent on a device with a camera, and creates the
	 * preview surface as the system does.
	 */
	public static ActivityController<ProgressBarExample> start() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The camera feature is set before the launch so the activity sees a device with a camera.
		// noCameraMeansNoPreview skips this step and gets no preview.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Intent launch = pm.getLaunchIntentForPackage("com.velverel.albumvideo");
		// Fails early if the manifest's launcher entry is not ProgressBarExample, so the test
		// starts what a user would start.
		assertEquals(ProgressBarExample.class.getName(), launch.getComponent().getClassName());
		// setup() brings the activity up to resumed. Only after that is the surface created.
		ActivityController<ProgressBarExample> controller = Robolectric
				.buildActivity(ProgressBarExample.class, launch).setup();
		createSurface(controller.get());
		return controller;
	}

	/** Cameras report a focus mode; Robolectric's leaves it unset. */
	static void createSurface(ProgressBarExample activity) {
		// A null here means the activity opened no camera, and the next line then fails with a
		// NullPointerException.
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		camera.setParameters(parameters);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview(activity))
				.getFakeSurfaceHolder();
		// Every callback the activity registered gets surfaceCreated before any surfaceChanged is
		// emitted.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// 640 by 480 is the same frame size that the recorder test asserts and that the ffmpeg
		// test clip uses.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 480);
	}

	static SurfaceView preview(ProgressBarExample activity) {
		ViewGroup lay = (ViewGroup) activity.findViewById(R.id.camera_preview_lay);
		// Null means no preview view is in the layout, as after pause or with no camera. Otherwise
		// the first child is taken as the preview.
		return lay.getChildCount() == 0 ? null : (SurfaceView) lay.getChildAt(0);
	}

	static File videogo(String name) {
		// For example, videogo("addvideo") is the addvideo folder inside videogo in Robolectric's
		// external storage directory.
		return new File(Environment.getExternalStorageDirectory(), "videogo/" + name);
	}

	static ShadowMediaRecorder recorder(ProgressBarExample activity) {
		// The shadow keeps the settings passed to the recorder, so tests can read back the
		// sources, encoders, size, output path and state.
		MediaRecorder recorder = ReflectionHelpers.getField(activity, "mMediaRecorder");
		return shadowOf(recorder);
	}

	@Before
	public void noEffectYet() {
		// savepath is static, so it is reset to false before each test rather than left to
		// whatever an earlier test in the same process set.
		ProgressBarExample.savepath = false;
	}

	@Test
	public void startShowsPreviewGalleryAndMakesFolders() {
		ProgressBarExample activity = start().get();

		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");
		assertTrue(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		// Nine gallery items, positions 0 to 8. Position 8 is the store link tested below.
		assertEquals(9, ((Gallery) activity.findViewById(R.id.gallery)).getAdapter().getCount());
		assertTrue(videogo("addvideo").isDirectory());
		assertTrue(videogo("sharevideo").isDirectory());
	}

	@Test
	public void noCameraMeansNoPreview() {
		// No camera feature is set and createSurface is not called, so there is no camera to
		// preview.
		ProgressBarExample activity = Robolectric.buildActivity(ProgressBarExample.class)
				.setup().get();

		assertNull(preview(activity));
		// With no camera open, the switch and record buttons leave the screen as it is.
		activity.findViewById(R.id.sb).performClick();
		activity.findViewById(R.id.camcorder_shutter).performClick();
		assertNull(preview(activity));
	}

	@Test
	public void choosingAnEffectShowsItAndRecordsToAddvideo() {
		ProgressBarExample activity = start().get();
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);

		// performItemClick with a null view still reaches the gallery's item click listener.
		// Position 4 selects the board effect.
		gallery.performItemClick(null, 4, 0);
		assertTrue(activity.boardeffect);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.logoview).getVisibility());
		assertEquals(R.drawable.boardbg, shadowOf(activity.findViewById(R.id.logoview)
				.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, gallery.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.enterview).getVisibility());

		activity.findViewById(R.id.camcorder_shutter).performClick();
		// An effect recording goes to a fixed name under addvideo instead of a vgo name in
		// sharevideo.
		assertEquals(videogo("addvideo/linemvideo.mp4").getPath(),
				recorder(activity).getOutputPath());
	}

	@Test
	public void lastGalleryItemOpensStoreListingAndChoosesNoEffect() {
		ProgressBarExample activity = start().get();

		((Gallery) activity.findViewById(R.id.gallery)).performItemClick(null, 8, 0);

		// Only the started intent is checked; Robolectric opens nothing.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.doumi.musicear",
				store.getDataString());

		// The store link chooses no effect: the next recording is a plain one.
		activity.findViewById(R.id.camcorder_shutter).performClick();
		assertTrue(recorder(activity).getOutputPath().contains("/videogo/sharevideo/vgo"));
	}

	@Test
	public void switchButtonTogglesFrontAndBackCamera() {
		ProgressBarExample activity = start().get();
		SurfaceView backPreview = preview(activity);
		View switchButton = activity.findViewById(R.id.sb);

		// The switch replaces the old SurfaceView rather than adding one beside it: the layout
		// still holds exactly one child.
		switchButton.performClick();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
		assertNotSame(backPreview, preview(activity));
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.camera_preview_lay))
				.getChildCount());

		switchButton.performClick();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void switchIsIgnoredWhileRecording() {
		ProgressBarExample activity = start().get();
		SurfaceView preview = preview(activity);
		// The first shutter click starts recording. While it runs, the switch must neither reopen
		// a camera nor rebuild the preview.
		activity.findViewById(R.id.camcorder_shutter).performClick();

		activity.findViewById(R.id.sb).performClick();

		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
		assertEquals(preview, preview(activity));
	}

	@Test
	public void shutterStartsThenStopsTheRecorder() {
		ProgressBarExample activity = start().get();
		View shutter = activity.findViewById(R.id.camcorder_shutter);

		shutter.performClick();
		ShadowMediaRecorder recorder = recorder(activity);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
		assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AAC, recorder.getAudioEncoder());
		assertEquals(MediaRecorder.VideoEncoder.H264, recorder.getVideoEncoder());
		assertEquals(640, recorder.getVideoWidth());
		assertEquals(480, recorder.getVideoHeight());
		// The path itself is the assertion message, so a failure shows it. The expected form is
		// vgo, fourteen digits, then .mp4.
		assertTrue(recorder.getOutputPath(), recorder.getOutputPath()
				.matches(".*/videogo/sharevideo/vgo\\d{14}\\.mp4"));

		shutter.performClick();
		// The second click stops and releases the recorder. With no effect chosen, no toast
		// appears, unlike the overlay case.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void pauseReleasesCameraAndResumeReopensIt() {
		ActivityController<ProgressBarExample> controller = start();
		ProgressBarExample activity = controller.get();
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");

		// Pause must release the camera and drop the preview. Resume opens a new Camera object and
		// adds exactly one preview again.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(preview(activity));

		controller.resume();
		Camera reopened = ReflectionHelpers.getField(activity, "mCamera");
		assertNotSame(camera, reopened);
		assertFalse(shadowOf(reopened).isReleased());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.camera_preview_lay))
				.getChildCount());
	}

	@Test
	public void stoppingAfterAnEffectLaysItOverTheRecording() throws Exception {
		ProgressBarExample activity = start().get();
		((Gallery) activity.findViewById(R.id.gallery)).performItemClick(null, 3, 0);
		View shutter = activity.findViewById(R.id.camcorder_shutter);
		shutter.performClick();
		// Robolectric's recorder writes no file, so ffmpeg makes a real one-second 640x480 clip
		// with a sine tone at the output path for the overlay to read.
		ffmpeg("-f", "lavfi", "-i", "testsrc=size=640x480:rate=10", "-f", "lavfi", "-i",
				"sine", "-t", "1", recorder(activity).getOutputPath());

		shutter.performClick();
		assertEquals("Back and waiting", ShadowToast.getTextOfLatestToast());
		// Waits up to 60 s, checking every 200 ms, until both the addvideo folder and vk.log are
		// gone.
		long end = System.currentTimeMillis() + 60000;
		while ((videogo("addvideo").exists() || videogo("vk.log").exists())
				&& System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}

		assertFalse(videogo("addvideo").exists());
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 carries the finished notice, and its content intent opens the video
		// grid.
		Notification finished = shadowOf(manager).getNotification(0);
		assertEquals("video finished", finished.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainGridviewAppActivity.class.getName(), shadowOf(finished.contentIntent)
				.getSavedIntent().getComponent().getClassName());
		File[] made = videogo("sharevideo").listFiles();
		// Exactly one file is left in sharevideo: the overlaid video, named like a plain
		// recording.
		assertEquals(1, made.length);
		assertTrue(made[0].getName().matches("vgo\\d{14}\\.mp4"));
		// The desk effect is a green bar over the lower quarter of the frame.
		File frame = videogo("frame.rgb");
		// ffmpeg writes the first frame as raw rgb24: three bytes per pixel, row after row, 640
		// pixels a row.
		ffmpeg("-i", made[0].getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24",
				frame.getPath());
		byte[] rgb = Files.readAllBytes(frame.toPath());
		// This is pixel row 460, column 320: (460 × 640 + 320) × 3 = 884160. Row 460 lies in the
		// lower quarter, which is rows 360 to 479.
		int bar = (460 * 640 + 320) * 3;
		// Each channel must be within 29 of 40, 170 and 60 respectively.
		assertTrue(Math.abs((rgb[bar] & 255) - 40) < 30);
		assertTrue(Math.abs((rgb[bar + 1] & 255) - 170) < 30);
		assertTrue(Math.abs((rgb[bar + 2] & 255) - 60) < 30);
		// Row 100, same column: (100 × 640 + 320) × 3 = 192960. This upper pixel must not match
		// the bar's red and green together.
		int top = (100 * 640 + 320) * 3;
		assertFalse(Math.abs((rgb[top + 1] & 255) - 170) < 30
				&& Math.abs((rgb[top] & 255) - 40) < 30);

		// The effect stays chosen, and the next recording has its addvideo folder again.
		shutter.performClick();
		assertTrue(videogo("addvideo").isDirectory());
	}

	@Test
	public void failedOverlayKeepsTheRecordingAndIsNotShownAsFinished() throws Exception {
		ProgressBarExample activity = start().get();
		((Gallery) activity.findViewById(R.id.gallery)).performItemClick(null, 3, 0);
		View shutter = activity.findViewById(R.id.camcorder_shutter);
		shutter.performClick();
		File recording = new File(recorder(activity).getOutputPath());
		// The recording is overwritten with four bytes before stop, so the overlay run that
		// follows has no usable video and is expected to fail.
		Files.write(recording.toPath(), new byte[] { 0, 0, 0, 8 });

		shutter.performClick();
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long end = System.currentTimeMillis() + 20000;
		// Polls every 200 ms for up to 20 s until the run's log exists while notification 0 is
		// still absent.
		while (!(videogo("vk.log").exists() && shadowOf(manager).getNotification(0) == null)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}

		// A failed run posts no finished notice and leaves the recording in place.
		assertNull(shadowOf(manager).getNotification(0));
		assertTrue(recording.exists());
	}

	static void ffmpeg(String... args) throws Exception {
		// Builds ffmpeg -y -loglevel error followed by args. -y overwrites existing outputs such
		// as frame.rgb, and only errors are printed.
		String[] command = new String[args.length + 4];
		command[0] = "ffmpeg";
		command[1] = "-y";
		command[2] = "-loglevel";
		command[3] = "error";
		System.arraycopy(args, 0, command, 4, args.length);
		// inheritIO sends ffmpeg's output to the test console. Any nonzero exit fails the test,
		// and a missing ffmpeg program makes start() throw.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}
}
