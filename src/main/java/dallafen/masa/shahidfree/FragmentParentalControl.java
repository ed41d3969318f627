package dallafen.masa.shahidfree;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentParentalControl#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentParentalControl extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public FragmentParentalControl() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentParentalControl.
     */
    public static FragmentParentalControl newInstance(String param1, String param2) {
        FragmentParentalControl fragment = new FragmentParentalControl();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        View view = inflater.inflate(R.layout.fragment_parental_control, container, false);

        // Changing the parental password needs an authenticated portal session. Without an auth
        // value, only a toast is shown and the send button gets no listener.
        if (StalkerThread.getAuth() == null) {
            Toast.makeText(getActivity(), "Please connect to the server first.", Toast.LENGTH_SHORT).show();
        } else {
            parentalControl(view);
        }

        return view;
    }

    private void parentalControl(View view) {
        try {
            final EditText parentPassET = view.findViewById(R.id.parent_pass_et);
            final EditText newPassET = view.findViewById(R.id.new_pass_et);
            Button sendButton = view.findViewById(R.id.req_send_button);

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must be non-empty. This check uses the untrimmed text, while the
                    // values sent below are trimmed.
                    if (parentPassET.getText().toString().equals("") || parentPassET.getText().toString().isEmpty() || newPassET.getText().toString().equals("") || newPassET.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Field cannot be empty", Toast.LENGTH_SHORT).show();
                    } else {
                        // The entered current password is compared, untrimmed, to
                        // Constants.parentPassword before any request is made. On a mismatch,
                        // nothing is sent.
                        if (parentPassET.getText().toString().equals(Constants.parentPassword)) {
                            // The new password is passed twice, filling both the new-password and
                            // confirmation parameters.
                            new sendParentPassInfoTask().execute(parentPassET.getText().toString().trim(), newPassET.getText().toString().trim(), newPassET.getText().toString().trim());
                        } else {
                            Toast.makeText(getActivity(), "Please enter correct parent password", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener)
            mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    // Sends the current and new parent password to the portal; params: current, new, confirmation
    public class sendParentPassInfoTask extends AsyncTask<String, String, String> {

        /**
         * Kept so onPostExecute can store the new password locally after a successful reply.
         */
        String newPass = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                newPass = params[1];
                // Parameter order is current password, new password, confirmation.
                return StalkerProtocol.sendParentPassInfo(StalkerThread.getMac(), StalkerThread.getHost(), StalkerThread.getAuth(), params[0], params[1], params[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception ends up here, and the empty result counts as failure in onPostExecute.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Success needs a non-null, non-empty reply other than "error". Only then is the new
            // password stored; on failure, no message is shown. The toast needs the screen, which
            // the user may have left meanwhile.
            if (s != null && !s.isEmpty() && !s.equals("error")) {
                StalkerProtocol.setParentPassword(newPass);
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Password Successfully changed.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
