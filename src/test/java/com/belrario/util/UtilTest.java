/*
 * Exercises CheckWeb against the local server and ImageUtils on the SD card.
 */
package com.belrario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.belrario.AppTestCase;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UtilTest extends AppTestCase {
	private static String check(String url) throws InterruptedException {
		// CheckWeb answers on another thread, so a one-slot queue passes the code or error text
		// back; poll gives null after five seconds.
		BlockingQueue<String> answer = new ArrayBlockingQueue<>(1);
		CheckWeb.checkWebViewUrl(null, url, new HttpCodeListener() {
			public void onFinish(int responseCode) {
				answer.add(String.valueOf(responseCode));
			}

			public void onError(String e) {
				answer.add(e);
			}
		});
		return answer.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void checkWebReportsTheResponseCodeOrError() throws Exception {
		assertEquals("200", check(JsonUrl.huiyuanLogin));
		// A path the server lacks returns 404.
		assertEquals("404", check(JsonUrl.head + "none.html"));
		server.stop(0);
		// With the server stopped, the listener's error text is "error".
		assertEquals("error", check(JsonUrl.huiyuanLogin));
	}

	@Test
	public void imagesAreSavedLoadedScaledAndDeleted() {
		File file = ImageUtils.savePhotoToSDCard(app, "photo", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		assertEquals(new File(JsonUrl.localPic(), "hihuiyuan/photo.jpg"), file);
		assertEquals(40, ImageUtils.getLoacalBitmap(file.getPath()).getWidth());
		// The 40×20 image asked for at 10×10 comes back 10×5, so its ratio is kept.
		Bitmap scaled = ImageUtils.convertToBitmap(file.getPath(), 10, 10);
		assertEquals(10, scaled.getWidth());
		assertEquals(5, scaled.getHeight());
		// deleteDir removes the whole hihuiyuan folder, not just the file.
		ImageUtils.deleteDir();
		assertFalse(file.getParentFile().exists());
	}
}
