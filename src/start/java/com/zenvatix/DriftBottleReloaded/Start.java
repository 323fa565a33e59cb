package com.zenvatix.DriftBottleReloaded;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import bottleserver.BottleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, with Robolectric as its host: launches the launcher activity against the
 * bottle server's replacement, then prints what the main screen holds and the user id stored.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		BottleServer server = new BottleServer(80);
		try {
			DriftBottleReloaded activity = Robolectric.buildActivity(DriftBottleReloaded.class).setup().get();
			int uid = 0;
			for (int i = 0; i < 100 && uid == 0; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				uid = activity.getSharedPreferences(DriftBottleReloaded.DB_PREF, Context.MODE_PRIVATE).getInt("cfgDBuid", 0);
			}
			System.err.println("Main screen (" + activity.getTitle() + "):");
			print(activity.findViewById(android.R.id.content), "  ");
			System.err.println("User id stored under cfgDBuid: " + uid);
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		String id = view.getId() > 0 ? " @" + view.getResources().getResourceName(view.getId()) : "";
		System.err.println(indent + view.getClass().getName() + id);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
