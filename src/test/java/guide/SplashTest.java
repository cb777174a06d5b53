/*
 * Checks the splash screen. It downloads and shows the loading image, counts down 3s, 2s, 1s in
 * one-second steps, then opens MainActivity. Skip opens the main page only once, and back opens
 * nothing. Placeholders show when the device is offline or the download fails.
 */
package guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.AppTestCase;
import com.belrario.MainActivity;
import com.belrario.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AppTestCase {
	private Guide2Activity splash() throws Exception {
		// The first launch goes to the guide; only the second reaches the splash screen, whose
		// intent is used here.
		launch();
		return Robolectric.buildActivity(Guide2Activity.class, launch()).setup().get();
	}

	private static void tick() {
		// Advances the main looper's clock by one second, which runs the countdown's delayed
		// posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void showsDownloadedImageAndCountsDownToMain() throws Exception {
		Guide2Activity splash = splash();
		ImageView image = splash.findViewById(R.id.guide_img);
		waitUntil(() -> image.getDrawable() != null);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
		// The downloaded image is kept at DCIM/hihuiyuan/loading.jpg on the SD card.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/hihuiyuan/loading.jpg").isFile());
		TextView time = splash.findViewById(R.id.timeTV);
		String labels = "";
		// Nothing has started before each tick; the labels read after the ticks join to "3s2s1s",
		// and main opens only after the third tick.
		for (int i = 0; i < 3; i++) {
			assertNull(nextStarted());
			tick();
			labels += time.getText();
		}
		assertEquals("3s2s1s", labels);
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	@Test
	public void skipOpensMainOnceAndBackOpensNothing() throws Exception {
		splash().findViewById(R.id.goTV).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted());
		// Further ticks must not open main a second time.
		tick();
		tick();
		tick();
		assertNull(nextStarted());

		ActivityController<Guide2Activity> left = Robolectric.buildActivity(Guide2Activity.class, launch()).setup();
		tick();
		// After back and destroy, the countdown must not open main.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		tick();
		tick();
		assertNull(nextStarted());
	}

	@Test
	public void offlineShowsPlaceholderAndFailedDownloadKeepsLoadingView() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// A null active network makes NetworkMonitor report offline; the original network info is
		// restored below.
		shadowOf(manager).setActiveNetworkInfo(null);
		Guide2Activity offline = splash();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.imgnone).getVisibility());
		tick();
		tick();
		tick();
		assertEquals(MainActivity.class.getName(), nextStarted());

		shadowOf(manager).setActiveNetworkInfo(network);
		// Stopping the server makes the image download fail while the network still looks
		// connected.
		server.stop(0);
		Guide2Activity failed = splash();
		settle();
		assertEquals(View.VISIBLE, failed.findViewById(R.id.weijiazai).getVisibility());
		// A failed download shows the not-loaded view and hides the image.
		assertEquals(View.GONE, failed.findViewById(R.id.guide_img).getVisibility());
	}
}
