/*
 * Shows a full-screen camera preview, lets the user pick an overlay effect from a gallery strip,
 * and records 640x480 MPEG-4 video. onResume calls preparePreviewSurface, which opens the back or
 * front camera and adds a CameraPreview; beginCapture starts or stops recording through
 * prepareVideoRecorder. The static savepath decides both where getOutputMediaFile puts the
 * recording and whether stopping starts TranscdingBackground. That task starts a thread running
 * runffmpeg, which calls expic to write the effect PNG, overlays it through LoadJNI, posts
 * notifications and deletes the temporary files. The effect flags are set by gallery clicks and
 * read by expic.
 */
package com.examples.ffmpeg4android_demo_native;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.velverel.albumvideo.R;
import com.netcompss.loader.LoadJNI;
import com.share.MainGridviewAppActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records video from the camera and, when an effect has been chosen from the
 * gallery, overlays the effect image onto the recording with ffmpeg in the
 * background.
 */

public class ProgressBarExample extends Activity {

	/**
	 * Static because the static getOutputMediaFile reads it, so it outlives this activity
	 * instance. True sends the next recording to the fixed addvideo/linemvideo.mp4 for the
	 * overlay; false gives a timestamped file in sharevideo.
	 */
	public static boolean savepath = false;

	/**
	 * The only type getOutputMediaFile handles; any other value makes it return null.
	 */
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * Folder for the raw recording that is waiting for the overlay; runffmpeg empties and deletes
	 * it after a successful run.
	 */
	File addvideo;
	ImageView enterview;
	Gallery ga;
	ViewGroup vg;
	private MediaRecorder mMediaRecorder;
	private Camera mCamera;
	private CameraPreview frontpreview;
	private boolean isRecording = false;
	private static final String TAG = "CameraPreview";
	/**
	 * Checked by the camera switch button; stopping a recording sets it to true.
	 */
	public boolean buttonmenu = true;
	int buttonview = 8;
	boolean backOrFront = true;
	/**
	 * These flags are only ever set to true in this class, so choosing several effects leaves
	 * several set; expic then uses the last one in its check order.
	 */
	public boolean focuseffect = false;
	public boolean photoframeeffect = false;
	public boolean glasseffect = false;
	public boolean deskeffect = false;
	public boolean boardeffect = false;
	public boolean wallpapereffect = false;
	public boolean wallmaneffect = false;
	public boolean musicplayereffect = false;

	Bitmap bmplogo;
	/**
	 * Gallery thumbnails; the index is the onItemClick position, and its 9 entries make position 8
	 * the last one.
	 */
	Integer[] picss = {

	R.drawable.focuslogo, R.drawable.frommelogo, R.drawable.glasslogo,
			R.drawable.desklogo, R.drawable.boardlogo,
			R.drawable.wallpaperlogo, R.drawable.wallmanlogo,
			R.drawable.musicplayerlogo, R.drawable.musicear };

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ffmpeg_demo_client);

		// mkdir creates only the last folder, so videogo is made before its addvideo and
		// sharevideo subfolders.
		sharevideos = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/videogo/");
		sharevideos.mkdir();
		addvideo = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/videogo/addvideo/");
		addvideo.mkdir();
		shvideo = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/videogo/sharevideo/");
		shvideo.mkdir();

		enterview = (ImageView) findViewById(R.id.enterview);
		logoviewimage = (ImageView) findViewById(R.id.logoview);
		ga = (Gallery) findViewById(R.id.gallery);
		ga.setAdapter(new ImageAdapter(this));

		ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Choosing an effect sets savepath. The next recording is then written to the
				// fixed addvideo path and handed to ffmpeg when it stops. Position 8 chooses no
				// effect, so it clears savepath, or expic would have no picture to write.
				savepath = position != 8;
				// Each effect shows its background picture in logoviewimage and hides the gallery
				// and enterview, so the effect is fixed once chosen.
				if (position == 0) {
					focuseffect = true;
					logoviewimage.setBackgroundResource(R.drawable.focuseffectbg);
					logoviewimage.setVisibility(View.VISIBLE);
					ga.setVisibility(View.GONE);
					enterview.setVisibility(View.GONE);
				}
				if (position == 1) {
					photoframeeffect = true;
					logoviewimage
							.setBackgroundResource(R.drawable.frommeeffectbg);
					logoviewimage.setVisibility(View.VISIBLE);
					ga.setVisibility(View.GONE);
					enterview.setVisibility(View.GONE);

				}
				if (position == 2) {
					glasseffect = true;
					logoviewimage.setBackgroundResource(R.drawable.glassbg);
					logoviewimage.setVisibility(View.VISIBLE);
					ga.setVisibility(View.GONE);
					enterview.setVisibility(View.GONE);
				}
				if (position == 3) {
					deskeffect = true;
					logoviewimage.setBackgroundResource(R.drawable.deskbg);
					logoviewimage.setVisibility(View.VISIBLE);
					ga.setVisibility(View.GONE);
					enterview.setVisibility(View.GONE);
				}
				if (position == 4) {
					boardeffect = true;
					logoviewimage.setBackgroundResource(R.drawable.boardbg);
					logoviewimage.setVisibility(View.VISIBLE);
					ga.setVisibility(View.GONE);
					enterview.setVisibility(View.GONE);
				}
				if (position == 5) {
					wallpapereffect = true;
					logoviewimage.setBackgroundResource(R.drawable.wallpaper);
					logoviewimage.setVisibility(View.VISIBLE);
					ga.setVisibility(View.GONE);
					enterview.setVisibility(View.GONE);

				}
				if (position == 6) {
					wallmaneffect = true;
					logoviewimage.setBackgroundResource(R.drawable.wallmanbg);
					logoviewimage.setVisibility(View.VISIBLE);
					ga.setVisibility(View.GONE);
					enterview.setVisibility(View.GONE);
				}
				if (position == 7) {
					musicplayereffect = true;
					logoviewimage
							.setBackgroundResource(R.drawable.musicplayerbg);
					logoviewimage.setVisibility(View.VISIBLE);
					ga.setVisibility(View.GONE);
					enterview.setVisibility(View.GONE);
				}
				// The last item chooses no effect; it logs an analytics event and opens an
				// external page with ACTION_VIEW.
				if (position == 8) {
					MobclickAgent.onEvent(ProgressBarExample.this,
							"MusicEarFromMega", "MayBeDown");
					Intent it = new Intent();
					it.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=com.doumi.musicear"));
					it.setAction(Intent.ACTION_VIEW);
					startActivity(it);
				}
			}
		});

		// 旋转预览
		final Button exchange = (Button) findViewById(R.id.sb);
		exchange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Switching cameras is only allowed while not recording, because the recorder
				// holds the camera, and while a camera is open. buttonview 8 means the back camera
				// is in use and 9 the front. backOrFront tells preparePreviewSurface which camera
				// to open.
				if (buttonmenu == true && isRecording != true && mCamera != null) {
					if (buttonview == 8) {
						// The camera is released here already, so the releaseCamera call below
						// finds mCamera null. mMediaRecorder is null whenever nothing is
						// recording, so releaseMediaRecorder does nothing either.
						mCamera.setPreviewCallback(null);
						mCamera.release();
						mCamera = null;

						backOrFront = false;
						releaseMediaRecorder();
						releaseCamera();
						removePreviewSurface();
						// Detaching the old preview's callback keeps its surface events from
						// reaching the released camera before preparePreviewSurface builds a new
						// preview.
						frontpreview.mHolder.removeCallback(frontpreview);
						frontpreview.mHolder = null;
						preparePreviewSurface();
						// buttonview is flipped even if the new camera failed to open; the mCamera
						// null check then blocks further switches.
						buttonview = 9;
					} else {
						mCamera.setPreviewCallback(null);
						mCamera.release();
						mCamera = null;

						backOrFront = true;
						releaseMediaRecorder();
						releaseCamera();
						removePreviewSurface();
						frontpreview.mHolder.removeCallback(frontpreview);
						frontpreview.mHolder = null;
						preparePreviewSurface();
						buttonview = 8;
					}
				}
			}

		});

		// Opens the grid activity that lists the finished videos.
		Button sharelist = (Button) findViewById(R.id.sharebutton);
		sharelist.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(ProgressBarExample.this,
						MainGridviewAppActivity.class);
				startActivity(intent);
			}

		});

	}

	/**
	 * Decodes the chosen effect's full picture and writes it as videogo/watermarklogo.png, which
	 * runffmpeg passes to ffmpeg as the second input. The checks run in a fixed order and each
	 * overwrites bmplogo, so if both focuseffect and glasseffect are set the glass picture wins.
	 * The bitmap is scaled to 640x480, the same size prepareVideoRecorder sets for the video, so
	 * the overlay covers the whole frame. Write errors are printed and the method returns
	 * normally.
	 */
	@SuppressLint("NewApi")
	public void expic() {
		Resources logores = getResources();
		if (savepath == true) {
			if (focuseffect == true) {
				bmplogo = BitmapFactory.decodeResource(logores,
						R.drawable.focuseffect);
			}

			if (photoframeeffect == true) {
				bmplogo = BitmapFactory.decodeResource(logores,
						R.drawable.frommeeffect);
			}

			if (glasseffect == true) {
				bmplogo = BitmapFactory.decodeResource(logores,
						R.drawable.glasseffect);
			}
			if (deskeffect == true) {
				bmplogo = BitmapFactory.decodeResource(logores, R.drawable.desk);
			}

			if (boardeffect == true) {
				bmplogo = BitmapFactory
						.decodeResource(logores, R.drawable.board);
			}
			if (wallpapereffect == true) {
				bmplogo = BitmapFactory.decodeResource(logores,
						R.drawable.wallpaper);
			}
			if (wallmaneffect == true) {

				bmplogo = BitmapFactory
						.decodeResource(logores, R.drawable.wallman);

			}
			if (musicplayereffect == true) {
				bmplogo = BitmapFactory.decodeResource(logores,
						R.drawable.musicplayer);
			}
		}
		String logopath = Environment.getExternalStorageDirectory()
				.getPath() + "/videogo/watermarklogo.png";
		// try-with-resources closes the stream even when compress or flush throws.
		try (FileOutputStream logoeffect = new FileOutputStream(logopath)) {
			Bitmap mBitmap = Bitmap.createScaledBitmap(bmplogo, 640, 480, true);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, logoeffect);
			logoeffect.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the recorder, the camera and the preview when paused.
	 */

	@Override
	protected void onPause() {
		super.onPause();
		// Resetting the flag makes the next beginCapture start a new recording instead of stopping
		// one that no longer exists.
		isRecording = false;
		// The recorder goes first because releaseMediaRecorder calls mCamera.lock(), which needs
		// the camera still open.
		releaseMediaRecorder();
		releaseCamera();
		removePreviewSurface();
		MobclickAgent.onPause(this);
	}

	/**
	 * 
	 ** 释放 mMediaRecorder
	 */
	private void releaseMediaRecorder() {
		if (mMediaRecorder != null) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
			// Takes camera access back from the recorder; releaseMediaRecorder must therefore run
			// before releaseCamera.
			mCamera.lock();
		}
	}

	/**
	 * 释放Camera
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	private void removePreviewSurface() {
		ViewGroup vg = (ViewGroup) findViewById(R.id.camera_preview_lay);
		// onResume adds a new preview, so the old one is removed here to avoid stacking views.
		vg.removeView(frontpreview);
	}

	/**
	 * Builds and prepares a recorder on the open camera, and returns false, with the recorder
	 * released, if any step fails. MediaRecorder accepts calls only in this order: camera,
	 * sources, output format, encoders and size, output file, preview, then prepare.
	 */
	private boolean prepareVideoRecorder() {
		// No camera could be opened, so there is nothing to record from.
		if (mCamera == null) {
			return false;
		}
		mMediaRecorder = new MediaRecorder();

		// Step 1: Unlock and set camera to MediaRecorder
		mCamera.stopPreview();
		mCamera.lock();
		// Unlocking hands the camera to MediaRecorder; setCamera needs this.
		mCamera.unlock();
		mMediaRecorder.setCamera(mCamera);

		// Step 2: Set sources
		mMediaRecorder
				.setAudioSource(MediaRecorder.AudioSource.MIC);
		// Sources must be set before setOutputFormat, and the format before the encoders and size.
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

		// Set Media size
		mMediaRecorder.setVideoSize(640, 480);
		// 保存的路径
		// The overlay deletes addvideo when it is done, so it is made again for each recording.
		addvideo.mkdir();
		// The path comes from getOutputMediaFile, which reads savepath at this moment.
		videoFileName = getOutputMediaFile(MEDIA_TYPE_VIDEO).toString();
		System.out.println(videoFileName + "储存的地址是什么");
		mMediaRecorder.setOutputFile(videoFileName);

		// Step 5: Set the preview output
		mMediaRecorder.setPreviewDisplay(frontpreview.getHolder().getSurface());

		// Step 6: Prepare configured MediaRecorder
		try {
			// On either exception the recorder is released and false is returned, so beginCapture
			// does not call start.
			mMediaRecorder.prepare();
		} catch (IllegalStateException e) {
			Log.d(TAG, "IllegalStateException preparing MediaRecorder: "
					+ e.getMessage());
			releaseMediaRecorder();
			return false;
		} catch (IOException e) {
			Log.d(TAG,
					"IOException preparing MediaRecorder: " + e.getMessage());
			releaseMediaRecorder();
			return false;
		}
		return true;
	}

	/**
	 * Path of the recording being made; it is set each time prepareVideoRecorder runs.
	 */
	private String videoFileName;

	@SuppressLint("SimpleDateFormat")
	private static File getOutputMediaFile(int type) {

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());

		File mediaFile = null;

		if (type == MEDIA_TYPE_VIDEO) {
			if (savepath == true) {
				mediaFile = new File(Environment.getExternalStorageDirectory()
						.getPath() + "/videogo/addvideo/" + "linemvideo.mp4");
			} else {
				// 加上录制视屏名字
				String savenamefile = Environment
						.getExternalStorageDirectory().getPath()
						+ "/videogo/sharevideo/vgo" + timeStamp + ".mp4";
				mediaFile = new File(savenamefile);
			}
			System.out.println(mediaFile + "得到录制的视频存储地址");
		} else {
			return null;
		}

		return mediaFile;
	}

	/**
	 * Starts recording, or stops it and, if an effect was chosen, adds the
	 * effect in the background.
	 */

	public void beginCapture(View v) {
		// Stop branch: the recorder is stopped and released, and the camera stays open for the
		// preview.
		if (isRecording) {
			// stop recording and release camera
			mMediaRecorder.stop(); // stop the recording
			releaseMediaRecorder(); // release the MediaRecorder object
			mCamera.lock(); // take camera access back from MediaRecorder

			setTitle("start");
			isRecording = false;
			// Only effect recordings need processing; plain recordings are already saved in
			// sharevideo.
			if (savepath == true) {
				Toast.makeText(this, "Back and waiting", Toast.LENGTH_LONG)
						.show();
				// The toast shows first; the task only starts the worker thread and returns.
				new TranscdingBackground(this).execute();

			}
			buttonmenu = true;
		} else {

			// Start branch: on failure prepareVideoRecorder has already released the recorder, and
			// the gallery stays visible.
			if (prepareVideoRecorder()) {
				ga.setVisibility(View.GONE);
				enterview.setVisibility(View.GONE);
				// start must follow a successful prepare, which the check above guarantees.
				mMediaRecorder.start();

				setTitle("Stop");

				// inform the user that recording has started
				isRecording = true;
			} else {

				releaseMediaRecorder();

			}
		}

	}

	/**
	 * A simple CameraPreview.
	 */

	public class CameraPreview extends SurfaceView implements
			SurfaceHolder.Callback {
		/**
		 * The camera passed in at construction; a camera switch builds a new preview with the new
		 * camera instead of changing this field.
		 */
		private Camera mCamera;
		private SurfaceHolder mHolder;
		/**
		 * Push-buffer type is deprecated and set automatically on newer platforms; keeping the
		 * screen on stops sleep during recording.
		 */
		@SuppressWarnings("deprecation")
		public CameraPreview(Context context, Camera camera) {
			super(context);
			mCamera = camera;
			// Install a SurfaceHolder.Callback so we get notified when the
			// underlying surface is created and destroyed.
			mHolder = getHolder();
			mHolder.addCallback(this);
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// 手机保持不锁屏
			setKeepScreenOn(true);
		}

		/**
		 * After starting the preview, focus is requested through the activity's mCamera, which
		 * preparePreviewSurface set to the same camera as this preview.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			// The Surface has been created, now tell the camera where to draw
			// the preview.
			try {
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();

				mAutoFocusCallback = new CameraAutoFocusCallback();
				// 新的聚焦方式
				setCameraFocus(mAutoFocusCallback);

			} catch (IOException e) {
				Log.d(TAG,
						"Error setting camera preview: " + e.getMessage());
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// empty. Take care of releasing the Camera preview in your
			// activity.
		}

		/**
		 * Restarts the preview on the new surface and asks for focus again; any failure is only
		 * logged.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			// Make sure to stop the preview before resizing or reformatting it.

			if (mHolder.getSurface() == null) {
				// preview surface does not exist
				return;
			}

			// stop preview before making changes
			try {
				mCamera.stopPreview();
			} catch (Exception e) {
				// ignore: tried to stop a non-existent preview
			}

			// start preview with new settings
			try {
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
				mAutoFocusCallback = new CameraAutoFocusCallback();
				// 新的聚焦方式
				setCameraFocus(mAutoFocusCallback);
			} catch (Exception e) {
				Log.d(TAG,
						"Error starting camera preview: " + e.getMessage());
			}

			System.out.println("C被改变聊！！！！");

		}
	}

	/**
	 * Opens the camera chosen by backOrFront and adds a preview for it to camera_preview_lay. If
	 * the device lacks a camera or open fails, mCamera stays null and no preview is added, so
	 * recording and switching do nothing until a later resume succeeds.
	 */
	private void preparePreviewSurface() {

		if (checkCameraHardware(this)) {

			if (backOrFront) {
				mCamera = getCameraInstance();
				if (mCamera != null) {
					frontpreview = new CameraPreview(this, mCamera);

					vg = (ViewGroup) findViewById(R.id.camera_preview_lay);
					vg.addView(frontpreview);

					System.out.println("你好我走的是正面");
				}
			} else {
				mCamera = getFrontCameraInstance();
				if (mCamera != null) {
					frontpreview = new CameraPreview(this, mCamera);

					vg = (ViewGroup) findViewById(R.id.camera_preview_lay);
					vg.addView(frontpreview);

					System.out.println("老子走的是反面");
				}
			}

		}

	}

	// 解决摄像头到底是否可用和摄像头管理者的问题。
	// 检测相机是否现在可用

	private boolean checkCameraHardware(Context context) {
		// Reports whether the device declares the camera feature; it does not test whether a
		// camera can be opened.
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	/** A safe way to get an instance of the Camera object. */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static Camera getCameraInstance() {
		Camera c = null;
		try {

			// Passes the facing constant as the camera id; any exception, such as the camera being
			// in use, leaves c null.
			c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK); // attempt
																	// to get a
																	// Camera
																	// instance
		} catch (Exception e) {
		}
		return c; // returns null if camera is unavailable
	}

	/** A safe way to get an instance of the Camera object. 反面 */

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static Camera getFrontCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT); // attempt
																	// to get a
																	// Camera
																	// instance
			c.setDisplayOrientation(10);

			// Looks up Camera.setDisplayOrientation(int) by reflection and logs the method's name;
			// a failed lookup is printed and swallowed.
			setDisplayOrientation(c);
		} catch (Exception e) {
		}
		return c; // returns null if camera is unavailable
	}

	private static void setDisplayOrientation(Camera camera) {

		Method orientationMethod;
		try {
			orientationMethod = Camera.class.getMethod(
					"setDisplayOrientation", int.class);
			Log.i("tag", "方法名：" + orientationMethod.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 开始将预览绑定进去

	@Override
	protected void onResume() {
		// onPause released the camera, so a camera and preview are opened again on each resume.
		super.onResume();
		preparePreviewSurface();
		MobclickAgent.onResume(this);
	}

	/* Camera Focus */

	private boolean mAlreadyFocused;
	private CameraAutoFocusCallback mAutoFocusCallback;

	/**
	 * Only the AUTO and MACRO focus modes trigger autoFocus and return true; any other mode
	 * returns false without calling it.
	 */
	private boolean setCameraFocus(Camera.AutoFocusCallback am) {

		boolean focused = false;

		if (mCamera.getParameters().getFocusMode()
				.equals(Camera.Parameters.FOCUS_MODE_AUTO)
				|| mCamera.getParameters().getFocusMode()
						.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
			mCamera.autoFocus(am);
			focused = true;
		}

		return focused;
	}

	/**
	 * Camera auto-focusing callback.
	 */

	private class CameraAutoFocusCallback implements
			android.hardware.Camera.AutoFocusCallback {

		public void onAutoFocus(boolean focused, Camera camera) {
			// Set when a focus pass finishes, whether focus succeeded or not.
			mAlreadyFocused = true;
		}
	}

	public class ImageAdapter extends BaseAdapter {
		int imageBackground;
		private Context ctx;

		public ImageAdapter(Context c) {
			ctx = c;
			// Reads the gallery style's item background through the activity's
			// obtainStyledAttributes; 1 is the fallback when the attribute is missing.
			TypedArray ta = obtainStyledAttributes(R.styleable.gallery);

			imageBackground = ta.getResourceId(
					R.styleable.gallery_android_galleryItemBackground, 1);
			ta.recycle();
		}

		public int getCount() {
			// The count of 9 ties gallery positions 0 to 8 to the branches in onItemClick.
			return picss.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A new ImageView is made on every call rather than reusing convertView; each item is
			// 150 by 150 pixels.
			ImageView iv = new ImageView(ctx);
			iv.setImageResource(picss[position]);

			iv.setScaleType(ImageView.ScaleType.FIT_XY);

			iv.setLayoutParams(new Gallery.LayoutParams(150, 150));

			return iv;
		}
	}

	/**
	 * Shows the chosen effect's background over the preview.
	 */
	ImageView logoviewimage;
	File sharevideos;
	/**
	 * Runs on a plain thread started by TranscdingBackground. It posts a progress notification,
	 * writes the effect PNG, runs the ffmpeg overlay, then replaces the notification and deletes
	 * the temporary files. A failed run returns early and keeps the raw recording.
	 */
	Runnable runffmpeg = new Runnable() {
		@SuppressLint("SimpleDateFormat")
		public void run() {

			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.icon,
					"Notification", System.currentTimeMillis());
			notification.setLatestEventInfo(getApplicationContext(),
					"Notification", "video is working please wait ", null);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			// Both notifications use the same id, so the finished one replaces the progress one.
			manager.notify(id, notification);

			// Must run before the command, because ffmpeg reads the PNG this writes.
			expic();

			final SimpleDateFormat vgotimeformat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// 获取当前时间
			final Date curDate = new Date(System.currentTimeMillis());
			final String nametime = vgotimeformat.format(curDate);
			// 储存的路径和名字
			String afterlogo = Environment.getExternalStorageDirectory()
					.getPath() + "/videogo/sharevideo/vgo" + nametime + ".mp4";
			String beforelogo = Environment.getExternalStorageDirectory()
					.getPath() + "/videogo/addvideo/linemvideo.mp4";
			String watermarklogo = Environment.getExternalStorageDirectory()
					.getPath() + "/videogo/watermarklogo.png";
			// Input 0 is the recording and input 1 the PNG. overlay=W-w sets x to the main width
			// minus the overlay width: 640 - 640 = 0, and y defaults to 0, so the picture covers
			// the frame. -strict -2 permits experimental encoders; audio becomes 64 kbit/s MP3 at
			// 44100 Hz in a timestamped sharevideo file.
			String[] logocommand = { "ffmpeg", "-i", beforelogo, "-i",
					watermarklogo, "-filter_complex", "overlay=W-w",
					"-strict", "-2", "-acodec", "mp3", "-ab", "64k", "-ar",
					"44100", afterlogo, };
			LoadJNI addlogo = new LoadJNI();
			try {
				// 执行命令
				String workfolder = Environment.getExternalStorageDirectory()
						.getPath() + "/videogo";

				// Any Throwable, including a native library load error, is caught below.
				addlogo.run(logocommand, workfolder, getApplicationContext());

			} catch (Throwable e) {
				// The recording in addvideo is kept, and the video is not shown as finished.
				Log.i("ffmpeg4android", "splitmusic run exeption.");
				manager.cancel(id);
				return;
			}

			// 发布完成提示

			Notification notificationend = new Notification(R.drawable.icon,
					"Notification", System.currentTimeMillis());

			// Tapping the finished notification opens the video list.
			Intent intentend = new Intent(ProgressBarExample.this,
					MainGridviewAppActivity.class);
			PendingIntent pendingIntentend = PendingIntent.getActivity(
					ProgressBarExample.this, 0, intentend, 0);
			notificationend.setLatestEventInfo(
					getApplicationContext(),
					"Notification",
					"video finished",
					pendingIntentend);
			notificationend.flags = Notification.FLAG_AUTO_CANCEL;// 该通知会被清楚当点击。
			notificationend.defaults = Notification.DEFAULT_SOUND;
			manager.notify(id, notificationend);

			// 删除文件夹
			File[] addvideofiles = addvideo.listFiles();
			for (int i = 0; i < addvideofiles.length; i++) {
				addvideofiles[i].delete();
			}
			addvideo.delete();
			// 删除临时的license文件
			File filedelete = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/videogo/ffmpeglicense.lic");
			// Removes the license, PNG and log files left in videogo.
			filedelete.delete();
			// 删除水印图片
			File deletelogo = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/videogo/watermarklogo.png");
			deletelogo.delete();
			// 删除产生的log
			File deletelog = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/videogo/vk.log");
			deletelog.delete();

		}

	};
	/**
	 * sharevideo folder, where both plain and overlaid videos end up.
	 */
	File shvideo;
	/**
	 * Notification id shared by the progress and finished notifications.
	 */
	int id = 0;

	/**
	 * Starts the overlay work off the main thread. doInBackground hands it to a separate Thread
	 * and returns 0 at once, so this task finishes before ffmpeg does and publishes no progress.
	 */
	public class TranscdingBackground extends AsyncTask<String, Integer, Integer>
	{
		Activity _act;

		public TranscdingBackground(Activity act) {
			// Stored at construction; runffmpeg uses the enclosing activity instead.
			this._act = act;
		}

		@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
		@Override
		protected Integer doInBackground(String... paths) {

			Log.i("ffmpeg4android", "doInBackground started...");

			// 开始执行命令
			Thread runFFmpeg = new Thread(runffmpeg);
			runFFmpeg.start();
		
			System.out.println("后台程序开启");

			return 0;

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onCancelled() {
			// Cancelling the task does not stop the thread it already started.
			Log.i("ffmpeg4android", "onCancelled");
			super.onCancelled();
		}

	}

}
