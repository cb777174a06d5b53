/*
 * Launches the app twice from its launcher under Robolectric against the local server, following
 * each started activity. It runs about four seconds of main-looper time per screen, then prints
 * the visible views with app ids, web page URLs and any dialog that is showing.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stand-in for the device: starts the app under Robolectric as its user would, from the launcher,
 * twice, with the server stand-in and an SD card; creates each activity the app starts, runs the
 * main looper some seconds and prints what each screen shows. Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void start() throws Exception {
		HttpServer server = StubServer.start(new File("stubs/www"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		for (int run = 1; run <= 2; run++) {
			System.out.println("== start " + run);
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			while (intent != null && intent.getComponent() != null) {
				Activity activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				for (int i = 0; i < 40; i++) {
					Thread.sleep(25);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				}
				System.out.println(activity.getLocalClassName());
				print(activity.getWindow().getDecorView(), "  ");
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing()) {
					System.out.println("  dialog:");
					print(dialog.getWindow().getDecorView(), "    ");
				}
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
		server.stop(0);
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean own = view.getId() >>> 24 == 0x7f; // the app's own ids
		String shows = own ? view.getResources().getResourceEntryName(view.getId()) + " " : "";
		if (view instanceof WebView) {
			shows += "web page " + ((WebView) view).getUrl();
		} else if (!own) {
			shows = "";
		} else if (view instanceof TextView) {
			shows += ((TextView) view).getText();
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			shows += "image " + ((ImageView) view).getDrawable();
		}
		if (!shows.isEmpty()) {
			System.out.println(indent + shows);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
