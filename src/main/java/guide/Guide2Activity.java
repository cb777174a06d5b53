/*
 * Shows a splash screen with a guide image and a three-second countdown, then opens MainActivity
 * and finishes. With a network connection it downloads the image at JsonUrl.yingdaoyeUrl to a
 * local file and binds that file once the download callback finishes; without one a placeholder
 * layout stays visible. Handler messages with what 1 drive the countdown, and the skip button and
 * onDestroy remove pending ones so the main page is not opened twice.
 */
package guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.MainActivity;
import com.belrario.R;
import com.belrario.interfac.MyCallBack;
import com.belrario.util.JsonUrl;
import com.belrario.util.LogInfo;
import com.belrario.util.NetworkMonitor;
import com.belrario.util.StringUtil;
import com.belrario.util.XUtil;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Guide2Activity extends Activity{
	private RelativeLayout imgnone,weijiazai;
	/**
	 * Set to 1 before the download and to 0 by onError; onFinished binds the saved file only while
	 * it is still 1, so a failed download leaves the loading layout showing.
	 */
	private int isSuccess;
	private ImageOptions imageOptions;
	private String LocalImg;
	private ImageView guide_img;
	private TextView timeTV;
	private TextView goTV;
	private LinearLayout timeLay;
	/**
	 * Seconds left. Each tick decrements it first and then shows recLen+1, so ticks at one, two
	 * and three seconds read 3s, 2s and 1s, and the third tick, with recLen at 0, opens the main
	 * page.
	 */
	private int recLen = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题，必须放在setContentView前面。
		setContentView(R.layout.activity_guide2);
		
		timeTV = (TextView) findViewById(R.id.timeTV);
		timeLay = (LinearLayout) findViewById(R.id.timeLay);
		guide_img = (ImageView) findViewById(R.id.guide_img);
		imgnone = (RelativeLayout) findViewById(R.id.imgnone);
		weijiazai = (RelativeLayout) findViewById(R.id.weijiazai);
		Options();
		LocalImg = JsonUrl.LocalImgUrl(Guide2Activity.this);
		isSuccess = 1;
		if (NetworkMonitor.isMonitor(Guide2Activity.this)) {
			weijiazai.setVisibility(View.VISIBLE);
			imgnone.setVisibility(View.GONE);
			guide_img.setVisibility(View.GONE);
			// The loading layout stays until the download callback finishes.
			downloadfile(guide_img, JsonUrl.yingdaoyeUrl);
		} else {
			weijiazai.setVisibility(View.GONE);
			imgnone.setVisibility(View.VISIBLE);
			guide_img.setVisibility(View.GONE);
		}
		
		goTV = (TextView) findViewById(R.id.goTV);
		goTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent();
				finish();
				// Cancels the pending tick so it cannot start MainActivity again before onDestroy
				// runs.
				handler.removeMessages(1);
			}
		});
		// 3秒倒计时，每秒更新一次
		Message msg = handler.obtainMessage(1);
		// The countdown row only becomes visible on this first tick, one second after the screen
		// opens.
		handler.sendMessageDelayed(msg, 1000);
	}
	/**
	 * 到达主页面
	 */
	public void intent(){
		Intent intent = new Intent(Guide2Activity.this,MainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen left by back must not open the main page on a pending tick.
		handler.removeMessages(1);
	}
	
	/**
	 * 下载图片
	 * 
	 * @param imageView
	 * @param url
	 */
	private void downloadfile(final ImageView imageView, final String url) {
		// onFinished rebuilds this same path to bind the image, so both places must derive the
		// name from url with StringUtil.getImgName in the same way.
		String path = JsonUrl.localPic() + LocalImg
				+ StringUtil.getImgName(url, '/');
		LogInfo.log("保存地址：" + path);
		XUtil.DownLoadFile(url, path, new MyCallBack<File>() {
			@Override
			public void onFinished() {
				super.onFinished();
				if (isSuccess == 1) {
					weijiazai.setVisibility(View.GONE);
					imgnone.setVisibility(View.GONE);
					guide_img.setVisibility(View.VISIBLE);
					x.image().bind(
							imageView,
							"file:///" + JsonUrl.localPic() + LocalImg
									+ StringUtil.getImgName(url, '/'),
							imageOptions);
					LogInfo.log("成功下载图片");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				isSuccess = 0;
				LogInfo.log("ex:" + ex);
				LogInfo.log("isOnCallback:" + isOnCallback);
			}
		});

	}
	/**
	 * 配置图片加载要求
	 */
	private void Options() {
		// Stretches the image to fill the view without cropping.
		imageOptions = new ImageOptions.Builder().setCrop(false)
				.setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.setIgnoreGif(true)
				.setUseMemCache(false)
				// 不缓存到内存
				.build();

	}
	
	/**
	 * Created during construction of the activity, so it runs on the main thread and can touch
	 * views directly.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				recLen--;
				timeTV.setText((recLen+1)+"s");
				timeLay.setVisibility(View.VISIBLE);
				if (recLen > 0) {
					Message msg1 = handler.obtainMessage(1);
					handler.sendMessageDelayed(msg1, 1000);
				} else {
					intent();
					finish();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
