/*
 * Shows a modal update prompt, looks up the download size, then either starts a download behind a
 * progress dialog or closes. The constructor opens the dialog at once and, when a path is given,
 * asks UpdateInfoService for the size. Its onSuccess posts UPCOM to the handler, which fills in
 * the title and notes and only then wires both buttons, so until that message arrives, or if the
 * lookup fails, the buttons do nothing. Cancelling the download sets the shared GetDissmiss flag.
 */
package com.belrario.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrario.R;
import com.belrario.Service.UpdateInfoService;
import com.belrario.bean.GetDissmiss;
import com.belrario.interfac.HttpCallbackListener;
import com.belrario.util.StringUtil;
import com.belrario.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 升级Dialog服务
 */
public class UpdateDialog {
	AlertDialog ad;
	Context context;
	private LinearLayout dia;
	TextView titleView;
	TextView messageView;
	private Button updateBt;
	private TextView updateNotNow;
	private String title;
	private String content;
	private String path;
	private String code;
	private UpdateInfoService updateInfoService;
	private ProgressDialog progressDialog;
	private int UPCOM = 1001;
	LinearLayout buttonLayout;
	/**
	 * Handler() with no arguments binds to the looper of the thread that builds the dialog, so
	 * handleMessage runs there whichever thread the size callback uses.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPCOM) {
				// size is always set before UPCOM is sent; for example title "2.1" with response
				// "12" shows "2.1/12M".
				titleView.setText(title + "/" + size);
				messageView.setText("更新内容: \n" + content);
				updateBt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The download starts only with external storage mounted, and its progress
						// dialog is shown before this prompt closes; otherwise only a toast
						// appears and the prompt stays open.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							UpdateDialog.this.downFile(path);
							UpdateDialog.this.dismiss();
						} else {
							Toast.makeText(context, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
						}

					}

				});
				updateNotNow.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						ToastUtil.showToast(context, "暂不更新");
						UpdateDialog.this.dismiss();
					}
				});
			}
		}
	};
	private String size;

	public UpdateDialog(Context context, String title, String content,
			String path, String code) {
		this.context = context;
		this.ad = new AlertDialog.Builder(context).create();
		ad.setCanceledOnTouchOutside(false);
		// show() comes before setContentView so the custom layout replaces the content the dialog
		// installs when first shown.
		ad.show();
		Window window = this.ad.getWindow();
		window.setContentView(R.layout.update_dialog);
		dia = (LinearLayout) window.findViewById(R.id.dia_lin);
		titleView = (TextView) window.findViewById(R.id.txt_main_tip);
		messageView = (TextView) window.findViewById(R.id.txt_minor_tip);
		updateBt = (Button) window.findViewById(R.id.btn_action_1);
		updateNotNow = (TextView) window.findViewById(R.id.txt_action_2);
		this.title = StringUtil.get(title, "版本号错误");
		this.content = StringUtil.get(content, "无更新内容");
		this.path = StringUtil.get(path, " ");
		this.code = StringUtil.get(code, "-1");
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = this.ad.getWindow().getAttributes();
		// Width is 80% of the display, truncated to an int: a 1080-pixel display gives 864.
		lp.width = (int) (display.getWidth() * 0.8);
		this.ad.getWindow().setAttributes(lp);
		// This checks the raw parameter, not the field; on an empty path the dialog closes before
		// the service exists, so no size request or handler message follows.
		if (StringUtil.isNullOrEmpty(path)) {
			ToastUtil.showToast(context, "下载地址为空");
			dismiss();
			return;
		}
		updateInfoService = new UpdateInfoService(context);
		initView();

	}

	private void initView() {
		updateInfoService.getSize(path,new HttpCallbackListener() {
			
			@Override
			public void onSuccess(String response) 
			{
				if(StringUtil.isNullOrEmpty(response))
				{
					size = "获取版本容量错误";
					
				}else
				{
					size = response+"M";
				}
				Message msg = new Message();
				msg.what = UPCOM;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFinish(List<Map<String, String>> data) {
			
				
			}
			
			@Override
			public void onError(Exception e) {
				// Only a toast; the prompt stays open with no size shown and buttons that do
				// nothing.
				ToastUtil.showToast(context, "自动更新失败");
				
			}
		});
	}

	private void dismiss() {
		this.ad.dismiss();

	}

	private void downFile(String url) {
		progressDialog = new ProgressDialog(context,
				AlertDialog.THEME_HOLO_LIGHT);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgress(0);
		progressDialog.setCancelable(false);
		// Consumes the back key, so this non-cancelable dialog closes only through its cancel
		// button.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					result = true;
					ToastUtil.showToast(context, "正在下载中,请勿退出");
				}
				return result;
			}
		});
		progressDialog.setButton("取消", new Bt1DialogListener());
		progressDialog.show();
		updateInfoService.downLoadFile(url, progressDialog);

	}



	class Bt1DialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Sets the static flag true; nothing in this class sets it back to false.
			GetDissmiss.setIsdissmiss(true);
			ToastUtil.showToast(context, "您取消了下载");
		}
	}


}
