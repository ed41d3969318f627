/*
 * Shows six background thumbnails, loaded with Glide at 320 by 180 pixels, and saves the tapped
 * one's drawable name in shared preferences. The fragment itself is the click listener for all six
 * images. onClick maps each view id to a name, and setBackInMemory stores it under
 * SettingActivity's background key in that class's preference file and shows a short toast.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentChangeBackground#newInstance} factory method to
 * create an instance of this fragment.
 * 
 */
public class FragmentChangeBackground extends Fragment implements View.OnClickListener {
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
     * @return A new instance of fragment FragmentChangeBackground.
     */
    public static FragmentChangeBackground newInstance(String param1, String param2) {
        // Values go into the argument Bundle rather than fields so the framework can restore them
        // if it recreates the fragment.
        FragmentChangeBackground fragment = new FragmentChangeBackground();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentChangeBackground() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the view to the container
    	// itself.
    	View view = inflater.inflate(R.layout.fragment_change_background, container, false);
        // Inflate the layout for this fragment
        
         ImageView bg_main1 = view.findViewById(R.id.bg_main1);
         ImageView bg_main2 = view.findViewById(R.id.bg_main2);
         ImageView bg_main3 = view.findViewById(R.id.bg_main3);
         ImageView bg_main4 = view.findViewById(R.id.bg_main4);
         ImageView bg_main5 = view.findViewById(R.id.bg_main5);
         ImageView bg_main6 = view.findViewById(R.id.bg_main6);
     
         // Every image shares this fragment's onClick, which tells them apart by view id.
         bg_main1.setOnClickListener(this);
         bg_main2.setOnClickListener(this);
         bg_main3.setOnClickListener(this);
         bg_main4.setOnClickListener(this);
         bg_main5.setOnClickListener(this);
         bg_main6.setOnClickListener(this);
         
		// Any Glide failure is only printed, and the view is returned with whatever images did
		// load.
		try {
			// override decodes each drawable at thumbnail size instead of its full resolution.
			Glide.with(getActivity())
            .load(R.drawable.back11)
            .override(320, 180)
            .into(bg_main1);
			Glide.with(getActivity())
            .load(R.drawable.back12)
            .override(320, 180)
            .into(bg_main2);
			Glide.with(getActivity())
            .load(R.drawable.back13)
            .override(320, 180)
            .into(bg_main3);
			Glide.with(getActivity())
            .load(R.drawable.back14)
            .override(320, 180)
            .into(bg_main4);
			Glide.with(getActivity())
            .load(R.drawable.back15)
            .override(320, 180)
            .into(bg_main5);
			Glide.with(getActivity())
            .load(R.drawable.back16)
            .override(320, 180)
            .into(bg_main6);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
         
        
        return view;
    }

    @Override
    public void onClick(View v) {
		try {
			// Each saved string matches the drawable shown in that image, so bg_main3 stores
			// back13; an id not listed here does nothing.
			switch (v.getId()) {
			case R.id.bg_main1:{
				String back ="back11";
				setBackInMemory(back);	
			}
				break;
			case R.id.bg_main2:{
				String back ="back12";
				setBackInMemory(back);	
			}
				break;
			case R.id.bg_main3:{
				String back ="back13";
				setBackInMemory(back);	
			}
				break;
			case R.id.bg_main4:{
				String back ="back14";
				setBackInMemory(back);	
			}
				break;
			case R.id.bg_main5:{
				String back ="back15";
				setBackInMemory(back);	
			}
				break;
			case R.id.bg_main6:{
				String back ="back16";
				setBackInMemory(back);	
			}
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
  
    
    
    /**
     * Writes the name under SettingActivity's background key and shows a toast; any exception,
     * such as getActivity returning null after the fragment is detached, is only printed.
     */
    public void setBackInMemory(String back){
    	try {
            SharedPreferences sharedPref = getActivity().getSharedPreferences(SettingActivity.sharedPrefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(SettingActivity.sharedPrefBackGround, back);
            // commit writes to disk before returning, so the value is stored before the toast
            // shows.
            editor.commit();
            String text = "You have changed the main screen wallpaper.";
    		int duration = Toast.LENGTH_SHORT;
    		Toast toast = Toast.makeText(getActivity(), text, duration);
    		toast.show();
            
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
