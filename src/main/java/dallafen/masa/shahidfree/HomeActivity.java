package dallafen.masa.shahidfree;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import dallafen.masa.shahidfree.Databases.ServersDB;

/**
 * The launcher: the apps grid, a Settings button and the wallpaper chosen in settings. On start it
 * opens the portal store and reconnects the portal stored as active.
 */
public class HomeActivity extends AppCompatActivity {

	static HomeActivity instance;

	public static HomeActivity getInstance() {
		return instance;
	}

	public static void hideSystemUi(Activity activity) {
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * True on a television, or on a screen of TV density.
	 */
	public static boolean isTvMode(UiModeManager uiModeManager, int densityDpi) {
		return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
				|| densityDpi == DisplayMetrics.DENSITY_TV;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_home);
		hideSystemUi(this);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.apps_container, new AppListFragment()).commit();
		findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, SettingActivity.class));
			}
		});
		for (Server server : ServersDB.createInstance(this).getAllServers()) {
			if (server.isActive())
				StalkerThread.connect(server);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The wallpaper may have been changed in settings meanwhile.
		String back = getSharedPreferences(SettingActivity.sharedPrefName, Context.MODE_PRIVATE)
				.getString(SettingActivity.sharedPrefBackGround, "back11");
		findViewById(R.id.home_layout).setBackgroundResource(getResources().getIdentifier(back, "drawable", getPackageName()));
	}
}
