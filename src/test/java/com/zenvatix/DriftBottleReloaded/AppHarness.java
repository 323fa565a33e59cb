package com.zenvatix.DriftBottleReloaded;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import bottleserver.BottleServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the bottle server and the app, as a user would, for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	static final String SERVICE = "http://www.bottle-service.example/DriftBottle/service/";
	BottleServer server;
	DriftBottleReloaded main;

	@Before
	public void startApp() throws Exception {
		server = new BottleServer(80);
		main = Robolectric.buildActivity(DriftBottleReloaded.class).setup().get();
		waitFor(() -> DriftBottleReloaded.sp.getInt("cfgDBuid", 0) > 0);
	}

	@After
	public void stopServer() {
		server.stop();
		Locale.setDefault(Locale.US);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, as replies from request threads arrive. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens the activity that the app started last. */
	<T extends Activity> T opened(Class<T> type) {
		idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertTrue(type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** Stores a message as the app does and returns its id. */
	int store(int state, String from, String text, int exp1, int exp2) {
		Msg msg = new Msg();
		msg.setDbstate(state);
		msg.setDbfrom(from);
		msg.setDbmsg(text);
		msg.setDbdates(1400000000L);
		msg.setDbexp1(exp1);
		msg.setDbexp2(exp2);
		DBManager db = new DBManager(main);
		db.newMsg(msg);
		db.closeDB();
		return count("select max(dbid) from driftbottle");
	}

	int count(String sql, String... args) {
		SQLiteDatabase db = new DBHelper(main).getReadableDatabase();
		try (Cursor c = db.rawQuery(sql, args)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	Msg stored(int id) {
		DBManager db = new DBManager(main);
		Msg msg = db.getMsgById(id);
		db.closeDB();
		return msg;
	}

	/** What the bottle server answers to a plain request. */
	static String request(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
