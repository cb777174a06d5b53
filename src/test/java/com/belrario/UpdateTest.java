/*
 * Drives the update flow end to end against the local server. MainActivity's check finds a higher
 * code and opens the update dialog, whose size line arrives later. The tests cover installing the
 * downloaded package, the dialog's text, the no-storage and cancel paths, and dismissal. They also
 * cover server answers that show no dialog or that fail.
 */
package com.belrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTestCase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts the main page, whose update check opens the dialog; waits for the size. */
	private Dialog dialog() throws InterruptedException {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The dialog appears before its size is known, so waiting for a non-empty tip makes sure
		// the size request has answered.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && text(R.id.txt_main_tip).length() > 0);
		return ShadowDialog.getLatestDialog();
	}

	private static CharSequence text(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText();
	}

	/** Serves this update answer instead of stubs/www's. */
	private void answer(String json) throws Exception {
		// Uses the same relative path as the update answer in stubs/www, placed in a temporary
		// folder.
		File file = new File(folder.getRoot(), "appmember.php/Home/login/androidupdateApp.html");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes());
		// The server is restarted on the temporary folder, so from then on only this answer is
		// served and other paths return 404.
		server.stop(0);
		server = stubs.StubServer.start(folder.getRoot());
	}

	@Test
	public void updateDownloadsTheFileAndOpensTheInstaller() throws Exception {
		dialog().findViewById(R.id.btn_action_1).performClick();
		// Waits for the download thread to post the install intent.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Files.mismatch gives -1 when both files hold the same bytes, so the installed file
		// equals the served package.
		assertTrue(Files.mismatch(new File("stubs/www/download/update.apk").toPath(),
				new File(install.getData().getPath()).toPath()) < 0);
	}

	@Test
	public void dialogShowsSizeAndContentAndItsControlsWork() throws Exception {
		Dialog dialog = dialog();
		// The tip shows the title and the package size in megabytes.
		assertEquals("1.1/0.06M", text(R.id.txt_main_tip).toString());
		assertEquals("更新内容: \n修复问题", text(R.id.txt_minor_tip).toString());
		// With storage removed, the update button only shows a toast and starts no download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		dialog.findViewById(R.id.btn_action_1).performClick();
		assertEquals("SD卡不可用，请插入SD卡", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// While this connection stalls the server, the download is started and the latest dialog's
		// positive button is pressed.
		try (Socket hold = new Socket("127.0.0.1", server.getAddress().getPort())) {
			hold.getOutputStream().write(0x16); // the server waits for the rest of this handshake
			dialog.findViewById(R.id.btn_action_1).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
		}
		// After the held socket closes, the stalled download may go on, and settling lets it end.
		settle();
		// No installer starts after that button, so the interrupted download is not installed.
		assertNull(shadowOf(app).getNextStartedActivity());

		dialog = dialog();
		// The second action closes the dialog with a toast and starts no download.
		dialog.findViewById(R.id.txt_action_2).performClick();
		assertEquals("暂不更新", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void oldCodeEmptyPathAndFailedSize() throws Exception {
		// With code "1" the check finds no newer version and opens no dialog.
		answer("{\"title\":\"1.0\",\"path\":\"https://sys.server.example/a.apk\",\"code\":\"1\"}");
		Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		assertNull(ShadowDialog.getLatestDialog());

		// A higher code with an empty path must end in the empty-address toast.
		answer("{\"title\":\"1.1\",\"path\":\"\",\"code\":\"2\"}");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> ShadowToast.showedToast("下载地址为空"));

		// The path names a file absent from the served folder, so the size request fails and the
		// failure toast shows.
		answer("{\"title\":\"1.1\",\"path\":\"https://sys.server.example/a.apk\",\"code\":\"2\"}");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> ShadowToast.showedToast("自动更新失败"));
	}
}
