/*
 * Settings screen: the portals list and the settings pages share one area, and only one of them is
 * visible at a time. Choosing a page hides the list and puts a new fragment of that class in the
 * container. The portals button removes the fragment and shows the list again. Clicking a list row
 * opens ServerDialog. The activity is that dialog's listener, so onConnecting receives the portal
 * that was saved or edited.
 */
package dallafen.masa.shahidfree;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dallafen.masa.shahidfree.Databases.ServersDB;

/**
 * Settings: a column of buttons, each showing its page in one container: the portals list, or one
 * of the settings fragments.
 */
public class SettingActivity extends AppCompatActivity implements ServerConnectListener {

	public static final String sharedPrefName = "settingsPreferences";
	public static final String sharedPrefBackGround = "mainbackground";

	ListView serverList;
	ServerListAdapter serverListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		HomeActivity.hideSystemUi(this);
		serverList = findViewById(R.id.server_list);
		ServersDB.createInstance(this).getAllServers();
		serverListAdapter = new ServerListAdapter(this);
		serverList.setAdapter(serverListAdapter);
		serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row whose server id is 0 opens the dialog in "new" mode with a blank server.
				// Any other row opens it in "edit" mode for that server.
				Server server = Server.getServer(position);
				if (server.getId() == 0)
					new ServerDialog(SettingActivity.this, new Server(0, "", ""), SettingActivity.this, "new").show();
				else
					new ServerDialog(SettingActivity.this, server, SettingActivity.this, "edit").show();
			}
		});
		findViewById(R.id.portals_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current page fragment is removed rather than hidden, so the container under
				// the list is empty.
				Fragment shown = getSupportFragmentManager().findFragmentById(R.id.settings_container);
				if (shown != null)
					getSupportFragmentManager().beginTransaction().remove(shown).commit();
				serverList.setVisibility(View.VISIBLE);
			}
		});
		showOnClick(R.id.wallpaper_button, FragmentChangeBackground.class);
		showOnClick(R.id.main_screen_button, FragmentChangeMainScreen.class);
		showOnClick(R.id.live_player_button, FragmentLivePlayerOptions.class);
		showOnClick(R.id.live_tv_button, FragmentLiveScreenOptions.class);
		showOnClick(R.id.parental_button, FragmentParentalControl.class);
	}

	void showOnClick(int buttonId, final Class<? extends Fragment> page) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serverList.setVisibility(View.GONE);
				// replace with a class makes a new instance of the page on every click. Any
				// earlier page in the container is dropped.
				getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, page, null).commit();
			}
		});
	}

	/**
	 * Saves the portal (id 0 is a new one and gets the next free id), makes it the only active
	 * one, connects to it and refreshes the list.
	 */
	@Override
	public void onConnecting(Server server) {
		ServersDB db = ServersDB.createInstance(this);
		int id = server.getId();
		int useCredential = server.isCredetialUsed() ? 1 : 0;
		if (id == 0) {
			// The new id is one more than the largest stored id. Stored ids "1", "4" and "2" give
			// 5, and an empty store gives 1.
			for (String existing : db.getExistingServersId())
				id = Math.max(id, Integer.parseInt(existing));
			id++;
			db.addNewServer(id, server.getHost(), server.getMac(), server.getUsername(), server.getPassword(), useCredential, 1);
		} else {
			db.updateServer(id, server.getHost(), server.getMac(), server.getUsername(), server.getPassword(), useCredential, 1);
		}
		// Runs after the save so the saved portal is in this list. Only the matching id is
		// connected; every other active portal is written back with active 0, leaving exactly one
		// active.
		for (Server saved : db.getAllServers()) {
			if (saved.getId() == id) {
				StalkerThread.connect(saved);
			} else if (saved.isActive()) {
				db.updateServer(saved.getId(), saved.getHost(), saved.getMac(), saved.getUsername(), saved.getPassword(), saved.isCredetialUsed() ? 1 : 0, 0);
				saved.setActive(false);
			}
		}
		serverListAdapter.notifyDataSetChanged();
	}
}
