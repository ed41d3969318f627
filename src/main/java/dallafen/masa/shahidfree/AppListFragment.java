/*
 * Shows a grid of every launchable activity on the device, headed by one extra tile that opens the
 * download list. loadApps fills allApps from the package manager and puts a marker entry at index
 * 0. The inner AppsAdapter reads that same list directly, so grid positions match list indexes. A
 * click on position 0 swaps in DownloadAppListFragment when a network is available. A click on any
 * other tile starts that app's launch intent.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class AppListFragment extends Fragment {
	private static final String TAG = "AppListFragment";
	
	private List<ResolveInfo> allApps;
	AppsAdapter appsAdapter;
	GridView gridView;
	View currentContext;
	public AppListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.system_apps_grid, container, false);
		
		try {
			// The title view is looked up in the host activity, not in rootView. Any failure here,
			// such as a missing view or font asset, is only logged, and the grid is still built.
			TextView tv = getActivity().findViewById(R.id.myapps1);
			
			tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"santor.otf"));
			tv.setText("SYSTEM APPS");
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		currentContext = rootView;
		// loadApps must run before the adapter is created, because getCount and getView read
		// allApps.
		loadApps();		
		gridView = rootView.findViewById(R.id.apps_grid_id);
		appsAdapter = new AppsAdapter(rootView.getContext());
		gridView.setAdapter(appsAdapter);
			
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {				
				// Position 0 is always the marker entry that loadApps inserts.
				if(position == 0) {
					// A connectivity status of "none" stops here with a toast, and no fragment
					// change happens.
					if(NetworkUtil.getConnectivityStatusString(v.getContext()).equals("none")) {
						Toast.makeText(
								v.getContext(),
								"Please make sure that your device is connected with internet."
										+ " Then try again. ", Toast.LENGTH_LONG)
								.show();
						return;
					}
					else {
						DownloadAppListFragment fragment = new DownloadAppListFragment();
						// The grid in apps_container is replaced, and the transaction goes on the
						// back stack, so Back returns to this grid.
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.apps_container, fragment);
						fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}
				}
				else {
					// The click position indexes allApps directly, because the adapter serves
					// items in list order.
					ResolveInfo launchable = allApps.get(position);
					
					Intent appStartIntent = getActivity().getPackageManager().getLaunchIntentForPackage(
							launchable.activityInfo.packageName);
					startActivityForResult(appStartIntent, 9800);
				}
			}
		});
		
		gridView.requestFocus();
		return rootView;
	}
	
	/**
	 * Does a linear scan with a case-insensitive package match and removes only the first match.
	 * If nothing matches, the list is left unchanged.
	 */
	private void removeApp(String packageName) {
		for (int i=0; i< allApps.size(); i++) {
			if (allApps.get(i).activityInfo.packageName.equalsIgnoreCase(packageName)) {
				allApps.remove(i);				
				break;
			}
			
		}		
	}
	
	/**
	 * Queries activities with ACTION_MAIN and CATEGORY_LAUNCHER, then prepends the marker entry,
	 * so every real app shifts up one index. For example, 10 launchers give 11 items, and the
	 * first real app sits at index 1.
	 */
	private void loadApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		allApps = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);
		
		// placeholder first entry that opens the "User Apps" download list
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "userappsare";
		allApps.add(0, ri);		
	}	
	
	/**
	 * Has no list of its own and reads the fragment's allApps live. getItemId is just the
	 * position.
	 */
	public class AppsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		
		public AppsAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return allApps.size();
		}

		public Object getItem(int position) {
			return allApps.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given and rebinds the icon and label on each call, so a
		 * recycled tile shows its new position's entry.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.apps_grid_item, null);
			}
			try {
				ImageView appImage = convertView.findViewById(R.id.app_logo);
				TextView appName = convertView.findViewById(R.id.app_name);	
				// The marker tile is recognised by its package-name value, not by its position.
				if (allApps.get(position).activityInfo.packageName.equals("userappsare")) {
					Log.d(TAG, "getView: " + position);
					appImage.setImageResource(R.drawable.user_apps);
					appName.setText("User Apps");				
				}
				else {
					// The icon comes from the listed ApplicationInfo, like the label, so a package
					// that is gone shows the default icon and the tile still shows its own entry.
					appImage.setImageDrawable( context.getPackageManager().getApplicationIcon( allApps.get(position).activityInfo.applicationInfo ) );
					appImage.setContentDescription(allApps.get(position).activityInfo.packageName);
					appName.setText( context.getPackageManager().getApplicationLabel(allApps.get(position).activityInfo.applicationInfo) );
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}			
			return convertView;
		}
	}
	
}
