package com.zenvatix.DriftBottleReloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReadMsgActivityTest extends AppHarness {

	private ReadMsgActivity readFound() {
		store(4, "FR", "<main>Bonjour la mer</main>", 5, 0);
		store(4, "DE", "<main>Hallo</main>", 6, 0);
		DriftBottleReloaded.readMsg();
		return opened(ReadMsgActivity.class);
	}

	static String page(ReadMsgActivity read) {
		return shadowOf((WebView) read.findViewById(R.id.textViewMsg)).getLastLoadDataWithBaseURL().data;
	}

	private AlertDialog translate(ReadMsgActivity read, int button) throws InterruptedException {
		read.findViewById(button).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog dialog = dialog();
		assertEquals("Translate to en", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void foundBottleShowsAndSaves() {
		ReadMsgActivity read = readFound();
		assertEquals("From:France", read.getTitle().toString());
		assertTrue(page(read).contains("From:France"));
		assertTrue(page(read).contains("Bonjour la mer</div>"));
		read.findViewById(R.id.buttonSaveReadNew).performClick();
		assertTrue(read.isFinishing());
		assertEquals(3, stored(1).getDbstate());
		assertEquals(1, count("select count(*) from driftbottle where dbstate=4"));
	}

	@Test
	public void foundBottleRepliesOrDeletes() {
		ReadMsgActivity read = readFound();
		read.findViewById(R.id.buttonReplyReadNew).performClick();
		WriteMsgActivity reply = opened(WriteMsgActivity.class);
		assertEquals("Write a reply Message", reply.getTitle().toString());
		Intent intent = reply.getIntent();
		assertEquals(5, intent.getIntExtra(Msg.KEY_MSG_RUID, 0));
		assertEquals(1, intent.getIntExtra(Msg.KEY_MSG_RMSGID, 0));

		read.findViewById(R.id.buttonDeleteReadNew).performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(read.isFinishing());
		assertEquals(null, stored(1));
	}

	@Test
	public void translateShowsTheTranslatorsAnswer() throws Exception {
		AlertDialog dialog = translate(readFound(), R.id.buttonTranslateReadNew);
		assertEquals("\"Bonjour la mer\"", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void translateWithNoServerShowsTheError() throws Exception {
		ReadMsgActivity read = readFound();
		server.stop();
		AlertDialog dialog = translate(read, R.id.buttonTranslateReadNew);
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Error:"));
	}
}
