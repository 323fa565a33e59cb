package com.zenvatix.DriftBottleReloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class InboxActivityTest extends AppHarness {

	/** Long-presses a row and picks an item of its context menu. */
	static void longPress(Activity activity, int list, int row, int item) {
		ListView listView = activity.findViewById(list);
		listView.showContextMenuForChild(listView.getChildAt(row));
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	static String row(Activity activity, int list, int row, int text) {
		return ((TextView) ((ListView) activity.findViewById(list)).getChildAt(row).findViewById(text)).getText().toString();
	}

	private InboxActivity inbox() {
		DriftBottleReloaded.inboxView();
		return opened(InboxActivity.class);
	}

	@Test
	public void inboxListsReadsRepliesAndDeletes() {
		store(3, "FR", "<main>Bonjour</main>", 5, 0);
		int newest = store(3, "DE", "<main>Hallo</main>", 6, 0);
		store(3, "IT", "<main>Ciao</main>", 8, 0);
		InboxActivity inbox = inbox();
		assertEquals("Inbox (3)", inbox.getTitle().toString());
		assertEquals("Ciao", row(inbox, R.id.listViewInbox, 0, R.id.textViewB));
		assertTrue(row(inbox, R.id.listViewInbox, 1, R.id.textViewA).endsWith(" From:Germany"));

		shadowOf((ListView) inbox.findViewById(R.id.listViewInbox)).performItemClick(1);
		ReadMsgActivity read = opened(ReadMsgActivity.class);
		assertEquals("From:Germany", read.getTitle().toString());
		read.findViewById(R.id.buttonDeleteInbox).performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, stored(newest));
		assertEquals("Inbox (2)", inbox.getTitle().toString());

		longPress(inbox, R.id.listViewInbox, 1, 0);
		WriteMsgActivity reply = opened(WriteMsgActivity.class);
		assertEquals(5, reply.getIntent().getIntExtra(Msg.KEY_MSG_RUID, 0));
		assertEquals(1, reply.getIntent().getIntExtra(Msg.KEY_MSG_RMSGID, 0));

		longPress(inbox, R.id.listViewInbox, 0, 1);
		assertEquals("Inbox (1)", inbox.getTitle().toString());
		assertEquals(1, count("select count(*) from driftbottle where dbstate=3 and dbid=1"));

		inbox.findViewById(R.id.buttonClearInbox).performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Inbox (0)", inbox.getTitle().toString());
		assertEquals(0, count("select count(*) from driftbottle"));
	}

	@Test
	public void previewIsTheMainTextOnOneLine() {
		String longText = "x".repeat(90);
		store(3, "FR", "<main>Look<photo>7</photo> at\nthis " + longText + "</main><sign>Bob</sign>", 5, 0);
		store(3, "FR", "no tags", 5, 0);
		InboxActivity inbox = inbox();
		assertEquals("no tags", row(inbox, R.id.listViewInbox, 0, R.id.textViewB));
		assertEquals(("Look at this " + longText).substring(0, 80), row(inbox, R.id.listViewInbox, 1, R.id.textViewB));
	}
}
