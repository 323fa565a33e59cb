package com.zenvatix.DriftBottleReloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;

public class SentActivityTest extends AppHarness {

	@Test
	public void sentListsShowsAndDeletes() {
		DriftBottleReloaded.OPT_SIGN = "Sam";
		int original = store(3, "FR", "<main>Bonjour</main>", 5, 0);
		store(2, "US", "Plain", 0, 0);
		store(2, "US", "Other", 0, 0);
		int reply = store(2, "US", "Thanks", 5, original);
		DriftBottleReloaded.sentView();
		SentActivity sent = opened(SentActivity.class);
		assertEquals("Sent (3)", sent.getTitle().toString());
		assertTrue(InboxActivityTest.row(sent, R.id.listViewSent, 0, R.id.textViewA).endsWith(" Reply"));
		assertFalse(InboxActivityTest.row(sent, R.id.listViewSent, 1, R.id.textViewA).endsWith(" Reply"));

		shadowOf((ListView) sent.findViewById(R.id.listViewSent)).performItemClick(0);
		ReadMsgActivity read = opened(ReadMsgActivity.class);
		String page = ReadMsgActivityTest.page(read);
		assertTrue(page, page.contains(">Thanks</div><div style=\"text-align:right;padding-right:8px;font-family:Georgia-Italic;font-size:14px;color:#3A3A3A;\">Sam</div>"));
		assertTrue(page, page.contains("color:#999999;\">Bonjour</div>"));
		read.findViewById(R.id.buttonDeleteSent).performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, stored(reply));
		assertEquals("Sent (2)", sent.getTitle().toString());

		InboxActivityTest.longPress(sent, R.id.listViewSent, 0, 0);
		assertEquals("Sent (1)", sent.getTitle().toString());
		assertEquals(1, count("select count(*) from driftbottle where dbstate=2 and dbmsg='Plain'"));

		sent.findViewById(R.id.buttonClearSent).performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Sent (0)", sent.getTitle().toString());
		assertEquals(0, count("select count(*) from driftbottle where dbstate=2"));
	}
}
