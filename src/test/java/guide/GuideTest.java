/*
 * Checks the launch routing between the guide and the splash screen, and the guide pager: its
 * dots, and opening the main page from the last page.
 */
package guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belrario.AppTestCase;
import com.belrario.MainActivity;
import com.belrario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GuideTest extends AppTestCase {
	@Test
	public void firstStartOpensGuideLaterStartsOpenSplash() throws Exception {
		// The first launch stores the first-run mark, so the second launch goes to the splash
		// screen.
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals(Guide2Activity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void dotsFollowThePageAndPageThreeOpensMain() throws Exception {
		// launch() supplies the first-run guide intent, so the activity starts as the launcher
		// would start it.
		ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, launch()).setup();
		GuideActivity guide = controller.get();
		((ViewPager) guide.findViewById(R.id.page)).setCurrentItem(2);
		// On page three, the third dot uses guidedot1 and the others use guidedot2.
		assertEquals(R.drawable.guidedot2, dot(guide, R.id.dot1));
		assertEquals(R.drawable.guidedot2, dot(guide, R.id.dot2));
		assertEquals(R.drawable.guidedot1, dot(guide, R.id.dot3));
		guide.pageViews.get(2).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted());
		// The guide is already finishing once the main page has been opened.
		controller.pause();
		assertTrue(guide.isFinishing());
	}

	private static int dot(GuideActivity guide, int id) {
		View dot = guide.findViewById(id);
		return shadowOf(dot.getBackground()).getCreatedFromResId();
	}
}
