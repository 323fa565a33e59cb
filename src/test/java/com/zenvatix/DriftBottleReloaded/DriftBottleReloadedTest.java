package com.zenvatix.DriftBottleReloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DriftBottleReloadedTest extends AppHarness {

	@Test
	public void startShowsMainAndStoresTheServersUid() throws Exception {
		assertTrue(main.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		assertNotNull(main.findViewById(R.id.layoutAdmob));
		assertEquals(1, DriftBottleReloaded.sp.getInt("cfgDBuid", 0));
		assertEquals(1, DriftBottleReloaded.UID);
		// with a stored uid, a second start asks the server for none
		Robolectric.buildActivity(DriftBottleReloaded.class).setup();
		Thread.sleep(200);
		idle();
		assertEquals("{\"uid\":2}", request(SERVICE + "getUID", null));
		assertEquals(1, DriftBottleReloaded.UID);
	}

	private AlertDialog options() {
		DriftBottleReloaded.showOptions();
		return dialog();
	}

	@Test
	public void optionsOkStoresAndCancelKeeps() {
		AlertDialog dialog = options();
		assertEquals(11, ((Spinner) dialog.findViewById(R.id.spinnerBeach)).getCount());
		assertTrue(((RadioButton) dialog.findViewById(R.id.radioButtonOptionsA)).isChecked());
		((EditText) dialog.findViewById(R.id.editTextOptions)).setText("Sam ");
		((RadioButton) dialog.findViewById(R.id.radioButtonOptionsB)).setChecked(true);
		((Spinner) dialog.findViewById(R.id.spinnerBeach)).setSelection(3);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Sam", DriftBottleReloaded.OPT_SIGN);
		assertTrue(DriftBottleReloaded.OPT_NATONLY);
		assertEquals("Sam ", DriftBottleReloaded.sp.getString("cfgDBsign", ""));
		assertFalse(DriftBottleReloaded.sp.getBoolean("cfgDBrba", true));
		assertTrue(DriftBottleReloaded.sp.getBoolean("cfgDBrbb", false));
		assertEquals(3, DriftBottleReloaded.getBeachID());

		dialog = options();
		assertEquals("Sam ", ((EditText) dialog.findViewById(R.id.editTextOptions)).getText().toString());
		((EditText) dialog.findViewById(R.id.editTextOptions)).setText("");
		((RadioButton) dialog.findViewById(R.id.radioButtonOptionsA)).setChecked(true);
		((Spinner) dialog.findViewById(R.id.spinnerBeach)).setSelection(0);
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Sam", DriftBottleReloaded.OPT_SIGN);
		assertTrue(DriftBottleReloaded.OPT_NATONLY);
		assertEquals(3, DriftBottleReloaded.getBeachID());
	}

	@Test
	public void scenesSwitchAndTheBackKeyFollowsThem() throws Exception {
		Field field = DriftBottleReloaded.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		int[] loads = {0};
		((InterstitialAd) field.get(main)).setAdListener(new AdListener() {
			public void onAdLoaded() {
				loads[0]++;
			}
		});
		for (int i = 0; i < 9; i++) {
			DriftBottleReloaded.gsInit();
		}
		idle();
		assertEquals(1, loads[0]);

		AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(before, dialog());

		DriftBottleReloaded.msInit();
		idle();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = dialog();
		assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
		click(exit, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void musicSettingAndBannerHeight() {
		DriftBottleReloaded.switchSound(false);
		assertFalse(DriftBottleReloaded.sp.getBoolean("cfgDBbgm", true));
		DriftBottleReloaded.msInit();
		idle();
		assertEquals(50, DriftBottleReloaded.getAdHeight());
	}
}
