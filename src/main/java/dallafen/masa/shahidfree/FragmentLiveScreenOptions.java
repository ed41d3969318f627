/*
 * Lets the user pick one of three live TV screen styles with checkboxes that behave as a single
 * choice, saving it in the private "livetvPreferences" store under key "tvlivestyle". onCreateView
 * shows the stored style in the boxes, then each box's click listener writes its own value and
 * unchecks the other two. The fragment also holds its host as a listener when the host implements
 * OnFragmentInteractionListener; onAttach sets it, onDetach clears it, and onButtonPressed
 * forwards a Uri through it in between.
 */
package dallafen.masa.shahidfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

/**
 * Use the {@link FragmentLiveScreenOptions#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentLiveScreenOptions extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Null before onAttach, after onDetach, and whenever the host context does not implement the
     * interface.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through this no-argument constructor, so values must
     * travel through the arguments bundle set in newInstance.
     */
    public FragmentLiveScreenOptions() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentLiveScreenOptions.
     */
    public static FragmentLiveScreenOptions newInstance(String param1, String param2) {
        FragmentLiveScreenOptions fragment = new FragmentLiveScreenOptions();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor, and the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_screen_options, container, false);

        try {
            final CheckBox smartBox = view.findViewById(R.id.smart_checkbox);
            final CheckBox classicBox = view.findViewById(R.id.classic_checkbox);
            final CheckBox gridBox = view.findViewById(R.id.grid_checkbox);
            // A missing key yields "", which matches no style below, so on first run all three
            // boxes start unchecked.
            String s = getActivity().getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE).getString("tvlivestyle","");

            // Only an exact match checks a box, so at most one starts checked and an unknown
            // stored value checks none.
            if (s.equals("tvsmartstyle")) {
                smartBox.setChecked(true);
            }
            if (s.equals("tvclassicstyle")) {
                classicBox.setChecked(true);
            }
            if (s.equals("tvgridstyle")) {
                gridBox.setChecked(true);
            }

            smartBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = "tvlivestyle";
                    String value = "tvsmartstyle";
                    // commit writes synchronously, so the new style is already stored when this
                    // click handler returns.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE).edit();
                    editor.putString(key, value);
                    editor.commit();
                    // Unchecking the other boxes keeps one visible choice in step with the stored
                    // value; setChecked does not fire click listeners, so no extra writes follow.
                    if (classicBox.isChecked()) {
                        classicBox.setChecked(false);
                    }
                    if (gridBox.isChecked()) {
                        gridBox.setChecked(false);
                    }
                }
            });

            // Same steps as the smart box, storing "tvclassicstyle" and clearing the smart and
            // grid boxes.
            classicBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = "tvlivestyle";
                    String value = "tvclassicstyle";
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE).edit();
                    editor.putString(key, value);
                    editor.commit();
                    if (smartBox.isChecked()) {
                        smartBox.setChecked(false);
                    }
                    if (gridBox.isChecked()) {
                        gridBox.setChecked(false);
                    }
                }
            });

            // Same steps again, storing "tvgridstyle" and clearing the smart and classic boxes.
            gridBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = "tvlivestyle";
                    String value = "tvgridstyle";
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE).edit();
                    editor.putString(key, value);
                    editor.commit();
                    if (smartBox.isChecked()) {
                        smartBox.setChecked(false);
                    }
                    if (classicBox.isChecked()) {
                        classicBox.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure during lookup or setup, such as getActivity returning null, is only
            // logged, and the view is still returned, possibly without listeners.
            e.printStackTrace();
        }

        // Return the created view
        return view;
    }

    /**
     * Has no effect while no listener is attached, so calls before onAttach or after onDetach are
     * simply dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is accepted without error, and mListener
        // then stays null.
        if (context instanceof OnFragmentInteractionListener)
            mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the detached activity and makes
        // onButtonPressed do nothing from here on.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri that onButtonPressed was given.
         */
        void onFragmentInteraction(Uri uri);
    }
}
