/*
 * Shows three full-screen guide pages in a ViewPager with three dot indicators. onCreate inflates
 * the pages and finds the dots, initVariables creates the lists and finds the pager, and loadData
 * fills both lists in matching order before attaching the adapter and GuidePageChangeListener, so
 * initVariables must run first.
 */
package guide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrario.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	private ViewPager mPage;
	List<View> pageViews;
	private TextView dot1;
	private TextView dot2;
	private TextView dot3;
	private LayoutInflater inflater;
	private View v1, v2, v3;
	List<TextView> pageTextViews;
	/**
	 * Reference to this instance; an instance field, so a finished guide is not kept.
	 */
	GuideActivity con;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题，必须放在setContentView前面。
		setContentView(R.layout.activity_guide);

		// The page listener starts MainActivity from this base context, which is why it adds
		// FLAG_ACTIVITY_NEW_TASK.
		context = getBaseContext();
		con = this;
		inflater = getLayoutInflater();

		dot1 = (TextView) this.findViewById(R.id.dot1);
		dot2 = (TextView) this.findViewById(R.id.dot2);
		dot3 = (TextView) this.findViewById(R.id.dot3);
		v1 = inflater.inflate(R.layout.guide1, null);
		v2 = inflater.inflate(R.layout.guide2, null);
		v3 = inflater.inflate(R.layout.guide3, null);

		initVariables();
		loadData();

	}

	protected void initVariables() {
		pageTextViews = new ArrayList<TextView>();

		mPage = (ViewPager) findViewById(R.id.page);
		pageViews = new ArrayList<View>();
	}

	protected void loadData() {

		// The dots must be added in page order, because the listener colours the dot at the
		// selected page's index.
		pageTextViews.add(dot1);
		pageTextViews.add(dot2);
		pageTextViews.add(dot3);
		pageViews.add(v1);
		pageViews.add(v2);
		pageViews.add(v3);


		mPage.setAdapter(new GuidePageAdapter(pageViews));
		mPage.setOnPageChangeListener(new GuidePageChangeListener(context,
				pageTextViews, pageViews));
		// Page 0 is already current, so the pager does not report it as selected; the dot
		// backgrounds from the layout stay until the first page change.
		mPage.setCurrentItem(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause drops the guide once MainActivity opens over it or the app goes to
		// the background, so back does not return to it.
		finish();
	}
}
