package com.zenvatix.DriftBottleReloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Locale;

import org.junit.Test;

public class WriteMsgActivityTest extends AppHarness {

	private WriteMsgActivity write(String text) {
		DriftBottleReloaded.writeMsg();
		WriteMsgActivity write = opened(WriteMsgActivity.class);
		((EditText) write.findViewById(R.id.editTextMsg)).setText(text);
		write.findViewById(R.id.buttonDone).performClick();
		return write;
	}

	@Test
	public void doneStoresTheNewMessage() {
		long before = Msg.getSystemDate();
		WriteMsgActivity write = write("Hello sea");
		assertTrue(write.isFinishing());
		Msg msg = stored(count("select max(dbid) from driftbottle"));
		assertEquals(1, msg.getDbstate());
		assertEquals("Hello sea", msg.getDbmsg());
		assertEquals("US", msg.getDbfrom());
		assertTrue(msg.getDbdates() >= before && msg.getDbdates() <= Msg.getSystemDate());
	}

	@Test
	public void blankTextStoresNothing() {
		assertTrue(write("  \n ").isFinishing());
		assertEquals(0, count("select count(*) from driftbottle"));
	}

	@Test
	public void countryFollowsTheLocaleAndArabicText() {
		Locale.setDefault(new Locale("fr"));
		write("Bonjour");
		Locale.setDefault(Locale.GERMANY);
		write("مرحبا");
		Locale.setDefault(new Locale("ar", "IQ"));
		write("مرحبا");
		assertEquals("US", stored(1).getDbfrom());
		assertEquals("SA", stored(2).getDbfrom());
		assertEquals("IQ", stored(3).getDbfrom());
	}

	@Test
	public void editChangesOrDeletesTheUnsentMessage() {
		store(1, "US", "old", 0, 0);
		int id = store(1, "US", "newest", 0, 0);
		DriftBottleReloaded.editMsg();
		WriteMsgActivity edit = opened(WriteMsgActivity.class);
		assertEquals("Edit Message", edit.getTitle().toString());
		EditText text = edit.findViewById(R.id.editTextMsg);
		assertEquals("newest", text.getText().toString());
		text.setText("changed");
		edit.findViewById(R.id.buttonDone).performClick();
		assertEquals("changed", stored(id).getDbmsg());

		DriftBottleReloaded.editMsg();
		edit = opened(WriteMsgActivity.class);
		((EditText) edit.findViewById(R.id.editTextMsg)).setText(" ");
		edit.findViewById(R.id.buttonDone).performClick();
		assertEquals(null, stored(id));

		DriftBottleReloaded.editMsg();
		edit = opened(WriteMsgActivity.class);
		edit.findViewById(R.id.buttonDelete).performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count("select count(*) from driftbottle"));
		assertTrue(edit.isFinishing());
	}
}
