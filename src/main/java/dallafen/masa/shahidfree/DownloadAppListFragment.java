/*
 * Shows downloadable apps in a grid and installs the one clicked. onCreateView binds AppsAdapter
 * to the apps list and starts LoadListTask. LoadListTask adds the parsed entries to that list on
 * the UI thread, and the grid then redraws. A click starts DownloadApkTask with that entry's apk
 * URL. It writes the file and hands it to the system installer through a FileProvider URI. Both
 * tasks use the static download helper and turn any exception into null, which becomes a toast.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The "User Apps" grid: apps listed at Constants.appsListUrl (a JSON array of objects with name,
 * icon and apk URLs). A click downloads that APK into the files dir and starts the installer.
 */
public class DownloadAppListFragment extends Fragment {

	/**
	 * The adapter reads this list and LoadListTask fills it. Positions in the grid are indexes
	 * into it, so the click handler and getView must see the same order.
	 */
	List<JSONObject> apps = new ArrayList<JSONObject>();
	AppsAdapter appsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.system_apps_grid, container, false);
		GridView gridView = rootView.findViewById(R.id.apps_grid_id);
		appsAdapter = new AppsAdapter(rootView.getContext());
		gridView.setAdapter(appsAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Each click starts its own download task. optString gives an empty string when an
				// entry has no "apk" key.
				new DownloadApkTask().execute(apps.get(position).optString("apk"));
			}
		});
		// The list loads once per view creation. The grid stays empty until onPostExecute appends
		// the entries.
		new LoadListTask().execute(Constants.appsListUrl);
		gridView.requestFocus();
		return rootView;
	}

	/**
	 * Reads the whole response body into memory and returns it. It throws on a bad URL or an I/O
	 * error, and callers catch that.
	 */
	static byte[] download(String source) throws Exception {
		InputStream stream = new URL(source).openConnection().getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4000];
		int size;
		// read returns -1 at end of stream, which ends the loop. Each pass copies only the bytes
		// actually read.
		while ((size = stream.read(buffer)) > 0)
			bytes.write(buffer, 0, size);
		stream.close();
		return bytes.toByteArray();
	}

	class LoadListTask extends AsyncTask<String, String, List<JSONObject>> {
		@Override
		protected List<JSONObject> doInBackground(String... params) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			try {
				// The body must be a JSON array whose elements are all objects. A bare object or a
				// non-object element throws, and the task returns null.
				JSONArray array = new JSONArray(new String(download(params[0]), "UTF-8"));
				for (int i = 0; i < array.length(); i++)
					list.add(array.getJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
				// null, not an empty list, tells onPostExecute that loading failed.
				return null;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<JSONObject> list) {
			// The fragment may have been detached while the task ran. Without this check, showing
			// a toast or touching the adapter would have no activity to use.
			if (getActivity() == null)
				return;
			if (list == null) {
				Toast.makeText(getActivity(), "Could not load the apps list.", Toast.LENGTH_LONG).show();
				return;
			}
			// Entries are appended, not replaced, so the list is only refilled from empty when the
			// fragment's view is created.
			apps.addAll(list);
			appsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Saves the APK as app.apk in the files dir; the result is that file, or null on failure.
	 */
	class DownloadApkTask extends AsyncTask<String, String, File> {
		@Override
		protected File doInBackground(String... params) {
			try {
				byte[] apk = download(params[0]);
				// Always the same file name, so each download overwrites the previous APK.
				File file = new File(getActivity().getFilesDir(), "app.apk");
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(apk);
				fos.close();
				return file;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(File file) {
			if (getActivity() == null)
				return;
			if (file == null) {
				Toast.makeText(getActivity(), "Download failed. Please try again.", Toast.LENGTH_LONG).show();
				return;
			}
			// The authority is the package name plus ".fileprovider", so it must match the
			// provider declared for this app. A plain file URI is not used here.
			Uri fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
			// The read grant lets the installer open the content URI. NEW_TASK starts the
			// installer in its own task.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	public class AppsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public AppsAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return apps.size();
		}

		public Object getItem(int position) {
			return apps.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.apps_grid_item, null);
			ImageView appImage = convertView.findViewById(R.id.app_logo);
			TextView appName = convertView.findViewById(R.id.app_name);
			JSONObject app = apps.get(position);
			appName.setText(app.optString("name"));
			String icon = app.optString("icon");
			// A cached icon shows at once; a missing or stale one is fetched and shown when ready.
			Bitmap bitmap = BitmapStorage.bitmapFromFile(context, icon);
			if (bitmap != null)
				appImage.setImageBitmap(bitmap);
			else
				appImage.setImageResource(R.drawable.user_apps);
			BitmapStorage.storeBitmapFromUrl(context, icon, icon, appImage);
			return convertView;
		}
	}
}
