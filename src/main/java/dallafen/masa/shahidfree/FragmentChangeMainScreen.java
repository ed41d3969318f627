/*
 * Lets the user pick one of two main screen styles with two checkboxes. The choice is stored as
 * the value of key stbmainscreen in the MainScreenPreferences file. onCreateView ticks the box
 * that matches the saved value. Each click then saves that box's value, asks for a restart in a
 * long toast and unticks the other box, so at most one box is shown ticked.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentChangeMainScreen#newInstance} factory method to
 * create an instance of this fragment.
 * 
 */
public class FragmentChangeMainScreen extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentChangeMainScreen.
     */
    public static FragmentChangeMainScreen newInstance(String param1, String param2) {
        // Arguments go into a Bundle so the framework can restore them when it recreates the
        // fragment.
        FragmentChangeMainScreen fragment = new FragmentChangeMainScreen();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentChangeMainScreen() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        	
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_main_screen, container, false);
        // If any lookup here fails, the exception is printed and the view is returned without
        // click listeners.
        try {        	
			final CheckBox p1_checkbox = view.findViewById(R.id.p1_checkbox);
			final CheckBox p2_checkbox = view.findViewById(R.id.p2_checkbox);
			SharedPreferences sharedPref = getActivity().getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE);
			// An unset key reads as an empty string, which matches neither value, so both boxes
			// start unticked.
			String settingsValue = sharedPref.getString("stbmainscreen", "");			
	        if ( settingsValue.equals("stbmainscreenitalic")){
	        	p1_checkbox.setChecked(true);
	        }	        
	        if ( settingsValue.equals("stbmainscreengrid")){
	        	p2_checkbox.setChecked(true);
	        }
	        
			p1_checkbox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					// Preferences are fetched again at click time through the current activity
					// instead of reusing the instance read above.
					SharedPreferences sharedPref = getActivity().getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = sharedPref.edit();
			        String settingsValue ="stbmainscreenitalic";
			        editor.putString("stbmainscreen", settingsValue );
			        // commit writes to disk before returning, so the new value is stored before
			        // the toast appears.
			        editor.commit();			        
			    	String text = "Please Restart Your Application To Apply Changes. ";
			    	int duration = Toast.LENGTH_LONG;
			    	Toast toast = Toast.makeText(getActivity(), text, duration);
			    	toast.show();
			    	// setChecked does not fire the other box's OnClickListener, so unticking it
			    	// here saves nothing more.
			    	if ( p2_checkbox.isChecked())
			    		p2_checkbox.setChecked(false);
				}				
			});
			p2_checkbox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {					
					// Same steps as the first listener, with the grid value and the first box as
					// the one to untick.
					SharedPreferences sharedPref = getActivity().getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = sharedPref.edit();
			        String settingsValue ="stbmainscreengrid";
			        editor.putString("stbmainscreen", settingsValue );
			        editor.commit();			        
			    	String text = "Please Restart Your Application To Apply Changes. ";
			    	int duration = Toast.LENGTH_LONG;
			    	Toast toast = Toast.makeText(getActivity(), text, duration);
			    	toast.show();
			    	if ( p1_checkbox.isChecked())
			    		p1_checkbox.setChecked(false);
				}
				
			});
		} catch (Exception e) { 
			e.printStackTrace();
		}
         
        
        
        return view;
    }

    
}
