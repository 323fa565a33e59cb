package com.zenvatix.DriftBottleReloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PostAndFindTest extends AppHarness {

	private void post(int id) throws InterruptedException {
		DriftBottleReloaded.postMsg();
		waitFor(() -> stored(id).getDbstate() == 2);
	}

	private static String find(int uid) throws Exception {
		return request(SERVICE + "getMsg?uid=" + uid + "&sign=" + (uid * 3 + 7) + "&myc=US", null);
	}

	private static void throwBottle(int uid, String from, String text) throws Exception {
		request(SERVICE + "postMsg", "sign=" + (uid * 4 + 9) + "&uid=" + uid + "&rid=0&date=1400000000&from=" + from
				+ "&msg=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
	}

	@Test
	public void postThrowsTheBottleWithTheSignature() throws Exception {
		DriftBottleReloaded.OPT_SIGN = "Sam";
		int id = store(1, "US", "Hello", 0, 0);
		post(id);
		assertEquals(1, stored(id).getDbpaper());
		String found = find(2);
		assertTrue(found, found.contains("\"dbfrom\":\"US\",\"dbmsg\":\"<main>Hello</main><sign>Sam</sign>\",\"dbdate\":1400000000,\"userid\":1"));
	}

	@Test
	public void replyQuotesTheMessageAndGoesToItsSender() throws Exception {
		int original = store(3, "FR", "<main>Bonjour</main>", 7, 0);
		post(store(1, "US", "Thanks", 7, original));
		post(store(1, "US", "Again", 7, 999));
		assertEquals("{\"bottles\":[]}", find(2));
		String found = find(7);
		assertTrue(found, found.contains("<main>Thanks</main><quote>Bonjour</quote>"));
		assertTrue(found, found.contains("<main>Again</main><quote>Reply your message ...</quote>"));
	}

	@Test
	public void postWithNoServerSaysSorryAndKeepsTheBottle() throws Exception {
		int id = store(1, "US", "Hello", 0, 0);
		server.stop();
		DriftBottleReloaded.postMsg();
		waitFor(() -> dialog() != null);
		assertEquals("Sorry", shadowOf(dialog()).getTitle().toString());
		assertEquals(1, stored(id).getDbstate());
	}

	@Test
	public void findStoresTheBottlesOthersThrew() throws Exception {
		throwBottle(5, "FR", "<main>Bonjour\n\"la\" mer</main>");
		DriftBottleReloaded.findBottle();
		waitFor(() -> count("select count(*) from driftbottle where dbstate=4") == 1);
		Msg msg = stored(count("select max(dbid) from driftbottle"));
		assertEquals("FR", msg.getDbfrom());
		assertEquals("<main>Bonjour\n\"la\" mer</main>", msg.getDbmsg());
		assertEquals(1400000000L, msg.getDbdates());
		assertEquals(5, msg.getDbexp1());
	}

	@Test
	public void nationalOnlyFindsBottlesFromMyCountry() throws Exception {
		throwBottle(5, "FR", "<main>Bonjour</main>");
		throwBottle(5, "US", "<main>Hi</main>");
		DriftBottleReloaded.OPT_NATONLY = true;
		DriftBottleReloaded.findBottle();
		waitFor(() -> count("select count(*) from driftbottle where dbstate=4") > 0);
		assertEquals("US", stored(count("select max(dbid) from driftbottle")).getDbfrom());
		assertEquals(1, count("select count(*) from driftbottle"));
	}
}
