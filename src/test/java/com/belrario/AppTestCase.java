/*
 * Base for the app's Robolectric tests. Before each test it starts the HTTPS server over stubs/www
 * and mounts external storage; after each test it stops the server and clears the stored push URL.
 * Its helpers pump the main looper so that work posted by the app's own threads runs, and they
 * start screens the way the launcher does.
 */
package com.belrario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.belrario.bean.GetIntent;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The server stand-in over stubs/www, an SD card, and the main looper run while the app's threads work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;
	protected HttpServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = stubs.StubServer.start(new File("stubs/www"));
		// Mounted storage lets the update and splash downloads write to the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		server.stop(0);
		// The push URL is static, so clearing it keeps one test's push from changing the first
		// page of the next test.
		GetIntent.setUrl(null);
	}

	/** Runs the main looper until the condition holds; fails after five seconds. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Each round sleeps 10 ms so worker threads can progress, then idles the looper to run
		// what they posted; round 500 fails.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the app's threads end, then runs what they posted. */
	protected static void settle() throws InterruptedException {
		// The wait is a fixed half second, so this helper only suits work that finishes well
		// within it.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app from the manifest's launcher; answers the screen it opens. */
	protected Intent launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
		// Returns the intent the launcher activity started and removes it from the queue, or null
		// when it started nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	protected String nextStarted() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Gives the class name of the next started activity, consuming it from the queue; null
		// when none is pending.
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
