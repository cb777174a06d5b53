/*
 * Keeps the dot indicators in step with the selected ViewPager page and makes the third page open
 * MainActivity when tapped. On each selection every dot is reset to guidedot2 and the dot at the
 * selected index gets guidedot1.
 */
package guide;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belrario.MainActivity;
import com.belrario.R;

import java.util.List;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	private List<TextView> pageTextViews;
	List<View> pageViews;
	@SuppressWarnings("unused")
	private int curPostion;
	private Context context;

	public GuidePageChangeListener(Context context,
			List<TextView> pages, List<View> views) {
		this.pageTextViews = pages;
		this.pageViews = views;
		this.context = context;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		curPostion = position;

		for (int i = 0; i < pageTextViews.size(); i++)
			pageTextViews.get(i).setBackgroundResource(R.drawable.guidedot2);

		// Indexes the dots by page position, so there must be at least as many dots as pages.
		pageTextViews.get(position).setBackgroundResource(R.drawable.guidedot1);

		// Re-set on every selection, replacing the previous listener, so the third page opens
		// MainActivity once any page change has happened.
		pageViews.get(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

	}
}
