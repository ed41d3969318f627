package dallafen.masa.shahidfree;

import android.content.Context;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PreferencePagesTest extends TestSupport {

	@Test
	public void wallpaperClickStoresTheChoiceForTheHomeScreen() {
		SettingActivity settings = openSettings();
		Fragment page = SettingActivityTest.show(settings, R.id.wallpaper_button);
		page.getView().findViewById(R.id.bg_main5).performClick();
		assertEquals("back15", settings.getSharedPreferences(SettingActivity.sharedPrefName, Context.MODE_PRIVATE)
				.getString(SettingActivity.sharedPrefBackGround, ""));
		assertEquals("You have changed the main screen wallpaper.", ShadowToast.getTextOfLatestToast());
	}

	/** Clicks first then second: only second stays checked, its value is stored and shown again. */
	static void singleChoice(SettingActivity settings, int button, int first, int second, String prefs, String key, String value) {
		Fragment page = SettingActivityTest.show(settings, button);
		CheckBox firstBox = page.getView().findViewById(first);
		CheckBox secondBox = page.getView().findViewById(second);
		firstBox.performClick();
		secondBox.performClick();
		assertFalse(firstBox.isChecked());
		assertEquals(value, settings.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, ""));

		SettingActivityTest.show(settings, R.id.portals_button);
		page = SettingActivityTest.show(settings, button);
		assertTrue(((CheckBox) page.getView().findViewById(second)).isChecked());
		assertFalse(((CheckBox) page.getView().findViewById(first)).isChecked());
	}

	@Test
	public void mainScreenLivePlayerAndLiveTvStyleAreSingleChoices() {
		SettingActivity settings = openSettings();
		singleChoice(settings, R.id.main_screen_button, R.id.p1_checkbox, R.id.p2_checkbox,
				"MainScreenPreferences", "stbmainscreen", "stbmainscreengrid");
		assertEquals("Please Restart Your Application To Apply Changes. ", ShadowToast.getTextOfLatestToast());
		singleChoice(settings, R.id.live_player_button, R.id.exo_player_checkbox, R.id.vlc_player_checkbox,
				"liveplayerPreferences", "liveappplayer", "livevlcplayer");
		singleChoice(settings, R.id.live_tv_button, R.id.smart_checkbox, R.id.grid_checkbox,
				"livetvPreferences", "tvlivestyle", "tvgridstyle");
	}
}
