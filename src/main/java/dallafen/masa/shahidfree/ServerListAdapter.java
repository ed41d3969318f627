/*
 * Feeds Server's static list to a list view, position for position, without keeping its own copy.
 * The id-0 placeholder row shows the add-portal layout. Any other record shows its id, its host
 * and a check box marking whether it is StalkerThread's active server. Row views are recycled, so
 * each branch sets the visibility of both layouts.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ServerListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private static final String TAG = "ServerListAdapter";

    public ServerListAdapter(Context context){
        this.context=context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return Server.count();
    }

    @Override
    public Object getItem(int i) {
        return Server.getServer(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids change when records are inserted or cleared.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view=inflater.inflate(R.layout.server_item,null);
        }
        Log.d(TAG, "getView: ");
        Server server=Server.getServer(i);
        TextView serverText,serverUrl;
        serverText=view.findViewById(R.id.server_text);
        serverUrl=view.findViewById(R.id.server_url);
        // Id 0 is the placeholder that Server.clear inserts. Hiding the existing-portal layout
        // keeps a recycled row from showing another portal's text.
        if(server.getId()==0){
            LinearLayout existingPortal;
            existingPortal=view.findViewById(R.id.existing_portal_layout);
            existingPortal.setVisibility(View.GONE);
            LinearLayout addPortal;
            addPortal=view.findViewById(R.id.add_portal_layout);
            addPortal.setVisibility(View.VISIBLE);
        }else {
            LinearLayout addPortal;
            addPortal=view.findViewById(R.id.add_portal_layout);
            addPortal.setVisibility(View.GONE);
            LinearLayout existingPortal;
            existingPortal=view.findViewById(R.id.existing_portal_layout);
            existingPortal.setVisibility(View.VISIBLE);
            serverText.setText("Portal "+server.getId());
            serverUrl.setText(""+server.getHost());
            // With no active server, the check box keeps whatever state the recycled view had.
            if(StalkerThread.getActiveServer()!=null) {
                CheckBox check = view.findViewById(R.id.server_check);
                // Compares ids rather than instances, so another record with the same id still
                // counts as active.
                if (StalkerThread.getActiveServer().getId() == server.getId()) {
                    check.setChecked(true);
                    check.setText("Activated.");
                } else {
                    check.setChecked(false);
                    check.setText("Not Activated.");
                }
            }
        }

        return view;
    }
}
