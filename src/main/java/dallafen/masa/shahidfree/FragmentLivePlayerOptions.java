/*
 * Shows three checkboxes that act as one exclusive choice of live player and keeps that choice in
 * the private "liveplayerPreferences" store under key "liveappplayer". onCreateView first checks
 * the box that matches the stored value, then gives each box a click listener that writes its own
 * value and unchecks the other two. newInstance packs two strings into the arguments bundle, which
 * onCreate reads back into mParam1 and mParam2.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentLivePlayerOptions#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentLivePlayerOptions extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled in onCreate from the arguments bundle, and left null when no bundle was set.
     */
    private String mParam1;
    private String mParam2;


    /**
     * The framework recreates fragments through this no-argument constructor, so values must
     * travel through setArguments, as newInstance does, rather than through constructor
     * parameters.
     */
    public FragmentLivePlayerOptions() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentLivePlayerOptions.
     */
    public static FragmentLivePlayerOptions newInstance(String param1, String param2) {
        FragmentLivePlayerOptions fragment = new FragmentLivePlayerOptions();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_player_options, container, false);
        try {
            final CheckBox androidPlayerBox = view.findViewById(R.id.android_player_checkbox);
            final CheckBox vlcPlayerBox = view.findViewById(R.id.vlc_player_checkbox);
            final CheckBox exoPlayerBox = view.findViewById(R.id.exo_player_checkbox);
            // A missing key yields "", which matches none of the three values below, so on first
            // run every box starts unchecked.
            String s = getActivity().getSharedPreferences("liveplayerPreferences", Context.MODE_PRIVATE).getString("liveappplayer","");

            // All three checks test one string, so at most one box starts checked, and an unknown
            // stored value leaves all three unchecked.
            if (s.equals("liveandroidplayer")) {
                androidPlayerBox.setChecked(true);
            }
            if (s.equals("livevlcplayer")) {
                vlcPlayerBox.setChecked(true);
            }
            if (s.equals("liveexoplayer")) {
                exoPlayerBox.setChecked(true);
            }

            androidPlayerBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = "liveappplayer";
                    String value = "liveandroidplayer";
                    // commit writes synchronously and returns only after the store is updated, so
                    // a screen opened right after reads the new value.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("liveplayerPreferences", Context.MODE_PRIVATE).edit();
                    editor.putString(key, value);
                    editor.commit();
                    // Unchecking the other two keeps a single visible choice that matches the
                    // stored value; setChecked does not fire click listeners, so this causes no
                    // further writes.
                    if (vlcPlayerBox.isChecked()) {
                        vlcPlayerBox.setChecked(false);
                    }
                    if (exoPlayerBox.isChecked()) {
                        exoPlayerBox.setChecked(false);
                    }
                }
            });

            // Same steps as the Android box, but stores "livevlcplayer" and clears the Android and
            // Exo boxes.
            vlcPlayerBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = "liveappplayer";
                    String value = "livevlcplayer";
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("liveplayerPreferences", Context.MODE_PRIVATE).edit();
                    editor.putString(key, value);
                    editor.commit();
                    if (androidPlayerBox.isChecked()) {
                        androidPlayerBox.setChecked(false);
                    }
                    if (exoPlayerBox.isChecked()) {
                        exoPlayerBox.setChecked(false);
                    }
                }
            });

            // Same steps again, storing "liveexoplayer" and clearing the Android and VLC boxes.
            exoPlayerBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = "liveappplayer";
                    String value = "liveexoplayer";
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("liveplayerPreferences", Context.MODE_PRIVATE).edit();
                    editor.putString(key, value);
                    editor.commit();
                    if (androidPlayerBox.isChecked()) {
                        androidPlayerBox.setChecked(false);
                    }
                    if (vlcPlayerBox.isChecked()) {
                        vlcPlayerBox.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure during lookup or setup, such as getActivity returning null, is only
            // logged, and the inflated view is still returned, possibly with no listeners
            // attached.
            e.printStackTrace();
        }


        // Return the created view
        return view;
    }


}
