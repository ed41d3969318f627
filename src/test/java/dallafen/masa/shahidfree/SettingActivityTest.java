package dallafen.masa.shahidfree;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends TestSupport {

	static Fragment show(SettingActivity settings, int buttonId) {
		settings.findViewById(buttonId).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
	}

	@Test
	public void eachButtonShowsItsPageInTheContainer() {
		SettingActivity settings = openSettings();
		ListView portals = settings.findViewById(R.id.server_list);
		assertTrue(portals.getAdapter() instanceof ServerListAdapter);
		assertEquals(View.VISIBLE, portals.getVisibility());

		assertTrue(show(settings, R.id.wallpaper_button) instanceof FragmentChangeBackground);
		assertEquals(View.GONE, portals.getVisibility());
		assertTrue(show(settings, R.id.main_screen_button) instanceof FragmentChangeMainScreen);
		assertTrue(show(settings, R.id.live_player_button) instanceof FragmentLivePlayerOptions);
		assertTrue(show(settings, R.id.live_tv_button) instanceof FragmentLiveScreenOptions);
		assertTrue(show(settings, R.id.parental_button) instanceof FragmentParentalControl);

		assertNull(show(settings, R.id.portals_button));
		assertEquals(View.VISIBLE, portals.getVisibility());
	}
}
