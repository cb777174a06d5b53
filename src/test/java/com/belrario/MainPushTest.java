/*
 * Checks that push broadcasts in the push library's format change the page MainActivity shows, and
 * that malformed or unrelated pushes change nothing.
 */
package com.belrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrario.bean.GetIntent;
import com.belrario.util.JsonUrl;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainPushTest extends AppTestCase {
	private static String page(MainActivity main) {
		WebView web = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// The content view's first child is the activity's WebView, and its shadow gives the last
		// URL loaded into it.
		return shadowOf(web).getLastLoadedUrl();
	}

	private void push(Intent intent) {
		app.sendBroadcast(intent.setAction("com.igexin.sdk.action.belrario"));
		// Idling the main looper delivers the broadcast before the test reads the page.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void push(String payload) {
		// Action 10001 carries the message body as bytes under "payload".
		push(new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes()));
	}

	@Test
	public void pushOpensItsPageInTheRunningAndTheNextMainPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(JsonUrl.huiyuanLogin, page(main));
		push("{\"url\":\"a/b.html\"}");
		// The relative "a/b.html" is joined to the server's base address.
		assertEquals("https://sys.server.example/a/b.html", page(main));
		// A MainActivity created after the push opens the same page, since the URL stays stored.
		assertEquals("https://sys.server.example/a/b.html",
				page(Robolectric.buildActivity(MainActivity.class).setup().get()));
	}

	@Test
	public void emptyFalseMissingOrBadUrlsAndClientIdChangeNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		push("{\"url\":\"\"}");
		push("{}");
		push("not json");
		push("{\"url\":\"a/false.html\"}");
		// Action 10002 carries only a client id and is not a page push.
		push(new Intent().putExtra("action", 10002).putExtra("clientid", "cid"));
		assertEquals(JsonUrl.huiyuanLogin, page(main));
		// None of these pushes stores a URL.
		assertNull(GetIntent.getUrl());
	}
}
