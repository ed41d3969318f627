/*
 * Checks the parental page in Settings. With a connected portal it changes the parent password on
 * the portal and in Constants.parentPassword, even when the page is left before the answer comes.
 * Empty fields, a wrong current password and no connection are refused with toasts. A current
 * password the portal rejects changes nothing and shows no toast.
 */
package dallafen.masa.shahidfree;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.PortalServer;

import static org.junit.Assert.assertEquals;

public class ParentalControlTest extends TestSupport {

	/**
	 * Fills in the current and new password fields and presses send.
	 */
	static void send(Fragment page, String current, String next) {
		((EditText) page.getView().findViewById(R.id.parent_pass_et)).setText(current);
		((EditText) page.getView().findViewById(R.id.new_pass_et)).setText(next);
		page.getView().findViewById(R.id.req_send_button).performClick();
	}

	@Test
	public void changesTheParentPasswordOnTheConnectedPortal() throws Exception {
		PortalServer portal = startPortal(tmp.getRoot());
		try {
			SettingActivity settings = openSettings();
			PortalsTest.addPortal(settings, "127.0.0.1:" + portal.port(), null, null);
			idleUntil(() -> StalkerThread.getAuth() != null);
			Fragment page = SettingActivityTest.show(settings, R.id.parental_button);

			send(page, "0000", "4321");
			idleUntil(() -> "Password Successfully changed.".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("4321", Constants.parentPassword);
			// Reads the password back from the portal with the live session's mac, host and auth.
			assertEquals("4321", StalkerProtocol.getParentPassword(StalkerThread.getMac(), StalkerThread.getHost(), StalkerThread.getAuth()));

			// Leaving the page before the portal answers still keeps the new password.
			send(page, "4321", "2468");
			// Switching to the wallpaper page replaces the parental page while the request is
			// still out.
			SettingActivityTest.show(settings, R.id.wallpaper_button);
			idleUntil(() -> "2468".equals(Constants.parentPassword));
		} finally {
			portal.stop();
		}
	}

	@Test
	public void refusesEmptyFieldsAWrongPasswordAndAnUnconnectedBox() throws Exception {
		SettingActivity settings = openSettings();
		SettingActivityTest.show(settings, R.id.parental_button);
		assertEquals("Please connect to the server first.", ShadowToast.getTextOfLatestToast());

		PortalServer portal = startPortal(tmp.getRoot());
		try {
			PortalsTest.addPortal(settings, "127.0.0.1:" + portal.port(), null, null);
			idleUntil(() -> StalkerThread.getAuth() != null);
			Fragment page = SettingActivityTest.show(settings, R.id.parental_button);
			send(page, "", "1111");
			assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast());
			send(page, "9999", "1111");
			assertEquals("Please enter correct parent password", ShadowToast.getTextOfLatestToast());

			// The box's copy is stale (changed elsewhere): the portal refuses and nothing changes.
			Constants.parentPassword = "5555";
			// Comparing the toast count before and after shows that the refused request adds no
			// toast. The idle gives the request time to come back.
			int toasts = ShadowToast.shownToastCount();
			send(page, "5555", "1111");
			idleFor(1500);
			assertEquals(toasts, ShadowToast.shownToastCount());
			assertEquals("5555", Constants.parentPassword);
			assertEquals("0000", StalkerProtocol.getParentPassword(StalkerThread.getMac(), StalkerThread.getHost(), StalkerThread.getAuth()));
		} finally {
			portal.stop();
		}
	}
}
