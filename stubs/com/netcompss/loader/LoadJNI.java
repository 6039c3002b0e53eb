/*
 * Stand-in for the native ffmpeg wrapper com.netcompss.loader.LoadJNI, which no registry
 * serves. It runs the given ffmpeg command with the machine's ffmpeg program instead.
 */
package com.netcompss.loader;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class LoadJNI {

	/**
	 * Runs args (args[0] is "ffmpeg") in workFolder and waits until it ends. Its output goes to
	 * workFolder/vk.log. A run that fails throws.
	 */
	public void run(String[] args, String workFolder, Context ctx)
			throws IOException, InterruptedException {
		Process ffmpeg = new ProcessBuilder(args)
				.directory(new File(workFolder))
				.redirectErrorStream(true)
				.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
				.redirectOutput(new File(workFolder, "vk.log"))
				.start();
		if (ffmpeg.waitFor() != 0) {
			throw new IOException("ffmpeg failed, see " + workFolder + "/vk.log");
		}
	}
}
