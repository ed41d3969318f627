/*
 * Checks the portal list in Settings. Row 0 opens an Add New Portal dialog, and saved portals
 * follow as Portal 1, Portal 2 and so on. Connecting a portal makes it the only active entry in
 * ServersDB. Tests add portals with and without credentials, edit a saved host, and check that an
 * empty or malformed address keeps the dialog open and stores nothing. addPortal is shared with
 * other tests that need a connected portal.
 */
package dallafen.masa.shahidfree;

import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Vector;

import dallafen.masa.shahidfree.Databases.ServersDB;
import stubs.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PortalsTest extends TestSupport {

	static ServerDialog openRow(SettingActivity settings, int position) {
		ListView list = settings.findViewById(R.id.server_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The item click opens a dialog, which is taken here as the most recent one shown.
		return (ServerDialog) ShadowDialog.getLatestDialog();
	}

	static String rowText(SettingActivity settings, int position, int viewId) {
		ListView list = settings.findViewById(R.id.server_list);
		// Builds a fresh view for the row and reads one of its text fields.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
	}

	/** Adds a portal through the add row's dialog, as a user does in Settings. */
	public static void addPortal(SettingActivity settings, String host, String user, String pass) {
		ServerDialog dialog = openRow(settings, 0);
		assertEquals("Add New Portal", ((TextView) dialog.findViewById(R.id.portal_text)).getText().toString());
		((EditText) dialog.findViewById(R.id.portal_host)).setText(host);
		// With no user, the credential box stays unchecked and pass is not used.
		if (user != null) {
			((CheckBox) dialog.findViewById(R.id.use_credential)).setChecked(true);
			((EditText) dialog.findViewById(R.id.portal_user)).setText(user);
			((EditText) dialog.findViewById(R.id.portal_password)).setText(pass);
		}
		dialog.findViewById(R.id.button_connect).performClick();
		// A valid address closes the dialog; a rejected one leaves it showing, as the second test
		// checks.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void addedPortalsAreSavedAndOnlyTheLastConnectedIsActive() throws Exception {
		PortalServer portal = startPortal(tmp.getRoot());
		try {
			SettingActivity settings = openSettings();
			addPortal(settings, "127.0.0.1:" + portal.port(), null, null);
			idleUntil(() -> StalkerThread.getAuth() != null);
			assertEquals("Portal 1", rowText(settings, 1, R.id.server_text));
			assertEquals("Activated.", rowText(settings, 1, R.id.server_check));

			// The second portal gets id 2 and becomes the active one, which leaves Portal 1 not
			// activated.
			addPortal(settings, "127.0.0.1:" + portal.port(), "ann", "secret");
			assertEquals(2, StalkerThread.getActiveServer().getId());
			assertEquals("Not Activated.", rowText(settings, 1, R.id.server_check));
			assertEquals("Activated.", rowText(settings, 2, R.id.server_check));

			ServerDialog edit = openRow(settings, 1);
			assertEquals("Portal 1", ((TextView) edit.findViewById(R.id.portal_text)).getText().toString());
			assertTrue(((EditText) edit.findViewById(R.id.portal_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
			((EditText) edit.findViewById(R.id.portal_host)).setText("127.0.0.1:1");
			edit.findViewById(R.id.button_connect).performClick();

			Vector<Server> stored = ServersDB.getInstance().getAllServers();
			assertEquals(2, stored.size());
			assertEquals("127.0.0.1:1", stored.get(0).getHost());
			assertTrue(stored.get(0).isActive());
			assertFalse(stored.get(1).isActive());
			assertTrue(stored.get(1).isCredetialUsed());
			assertEquals("secret", stored.get(1).getPassword());
			// The stored mac is the first device mac address reported by NetworkUtility.
			assertEquals(NetworkUtility.getMacAddresses(settings)[0], stored.get(1).getMac());
			assertEquals(1, StalkerThread.getActiveServer().getId());
		} finally {
			portal.stop();
		}
	}

	@Test
	public void anEmptyOrInvalidAddressKeepsTheDialogOpenAndSavesNothing() {
		SettingActivity settings = openSettings();
		ServerDialog dialog = openRow(settings, 0);
		dialog.findViewById(R.id.button_connect).performClick();
		assertEquals("Field Cannot Be Empty...", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.portal_host)).setText("not a portal");
		dialog.findViewById(R.id.button_connect).performClick();
		assertEquals("Please Enter Valid Portal Address...", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Neither failed attempt stored a server id.
		assertTrue(ServersDB.getInstance().getExistingServersId().isEmpty());
	}
}
