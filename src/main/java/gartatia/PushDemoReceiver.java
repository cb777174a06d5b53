/*
 * Receives push broadcasts and branches on the integer "action" in their extras. For a
 * pass-through message it parses the payload as JSON, puts JsonUrl.head in front of its "url"
 * value, stores the result with GetIntent.setUrl and rebroadcasts it under
 * MainActivity.ACTION_INTENT_RECEIVER as the "message" extra. The client-id case only reads the
 * id, and other codes do nothing.
 */
package gartatia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belrario.MainActivity;
import com.belrario.bean.GetIntent;
import com.belrario.util.JsonUrl;
import com.belrario.util.LogInfo;
import com.belrario.util.StringUtil;

public class PushDemoReceiver extends BroadcastReceiver {
	/**
	 * Holds the last url seen; each pass-through message overwrites it, with null when the payload
	 * does not parse.
	 */
	String url = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {
		// 透传消息
		case 10001:
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// Decoded with the platform default charset. Anything but a JSON object with a "url"
				// field is dropped.
				String data = new String(payload);
				JSONObject obj = null;
				try {
					obj = JSON.parseObject(data);
				} catch (JSONException e) {
					LogInfo.log("payload:" + e);
				}
				url = obj == null ? null : obj.getString("url");
				// A url that is empty or contains the text "false" anywhere is skipped as well;
				// otherwise the prefixed value is stored first and then broadcast.
				if (!StringUtil.isNullOrEmpty(url) && !url.contains("false")) {
					url = JsonUrl.head
							+ obj.get("url").toString();
					LogInfo.log("url:" + url);
					GetIntent.setUrl(url);
					processCustomMessage(context, bundle, url);
				}
			}
			LogInfo.log("onreceive2");
			break;

		// 获取clientid
		case 10002:
			String cid = bundle.getString("clientid");
			break;

		default:
			break;
		}
	}

	private void processCustomMessage(Context context, Bundle bundle, String url) {
		Intent mIntent = new Intent(MainActivity.ACTION_INTENT_RECEIVER);
		mIntent.putExtra("message", url);
		context.sendBroadcast(mIntent);
	}

}
