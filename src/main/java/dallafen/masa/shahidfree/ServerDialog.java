/*
 * Edit form for one portal Server. It shows the server's host and optional credentials and lets
 * the user turn credentials on or off. On Connect it writes the entered values back into that same
 * Server object and hands it to ServerConnectListener. The MAC written on Connect is the first
 * address from NetworkUtility.getMacAddresses, taken in onCreate, and the radio group for choosing
 * another is hidden. The flag string picks the title: "new" shows an add title, and anything else
 * shows the portal id.
 */
package dallafen.masa.shahidfree;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerDialog extends Dialog
{
    Server server;

    ServerConnectListener listener;
    Button connect, cancel;
    TextView serverText;
    EditText portalHost;
    CheckBox useCredential;
    EditText user, password;

    View credentialGroup;
    RadioButton mac1,mac2;
    /**
     * Set at the end of onCreate, so it holds a value only once the dialog has been created.
     */
    String macStr;

    Context context;

    /**
     * Compared with "new" in onCreate, so it must not be null.
     */
    String serverStatus;


    public ServerDialog(Context context, Server server, ServerConnectListener listener, String flag)
    {
        super(context);
        this.server = server;

        this.listener = listener;
        this.context = context;
        this.serverStatus = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.server_dialog);
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null)
        {
            actionBar.hide();
        }
        try{
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the navigation and status bars while the dialog is shown.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        serverText = findViewById(R.id.portal_text);
        portalHost = findViewById(R.id.portal_host);
        useCredential = findViewById(R.id.use_credential);
        credentialGroup = findViewById(R.id.credential_group);
        user = findViewById(R.id.portal_user);
        password = findViewById(R.id.portal_password);
        portalHost.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        user.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Only this field combines the text class with the password variation, so its input is
        // masked.
        password.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if(serverStatus.equals("new"))
            serverText.setText("Add New Portal");
        else
            serverText.setText("Portal " + server.getId());
        portalHost.setText(server.getHost());
        if (server.isCredetialUsed()) {
            useCredential.setChecked(true);

        }
        else
            useCredential.setChecked(false);
        // The group's starting visibility comes from the layout; this line only makes it visible
        // when credentials are on.
        if(useCredential.isChecked())
            credentialGroup.setVisibility(View.VISIBLE);
        useCredential.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(
                    CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                    credentialGroup.setVisibility(View.VISIBLE);
                else
                    credentialGroup.setVisibility(View.GONE);
                // Toggling the box changes the Server at once, before Connect, and Cancel does not
                // undo it.
                server.useCredential(isChecked);
            }
        });
        // An empty stored string leaves the field showing whatever the layout provides.
        if (!server.getUsername().isEmpty())
            user.setText(server.getUsername());
        if (!server.getPassword().isEmpty())
            password.setText(server.getPassword());

        connect = findViewById(R.id.button_connect);
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String host=portalHost.getText().toString();
                if(host==null||host.isEmpty()||host.equals("")||host==""){
                    Toast.makeText(context,"Field Cannot Be Empty...",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        // The host must match Android's WEB_URL pattern in full. E.g.
                        // "portal.example.com:8080/c" passes, while "not a url" fails and only
                        // shows a toast.
                        if (isValidUrl(host)) {
                            server.setHost(host);
                            server.setMac(macStr);
                            if (useCredential.isChecked()) {
                                // Credentials are written only when the box is checked. When it is
                                // unchecked, the old username and password stay on the Server with
                                // the flag off.
                                server.setCredential(user.getText().toString(), password.getText().toString());
                                server.useCredential(true);
                            } else
                                server.useCredential(false);
                            // The listener receives the same Server instance that was passed in,
                            // now changed.
                            if (listener != null)
                                listener.onConnecting(server);
                            dismiss();
                        } else {
                            Toast.makeText(context,"Please Enter Valid Portal Address...",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        cancel = findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });



        // Takes the first returned address; an empty array throws here.
        String macs[] = NetworkUtility.getMacAddresses(getContext());
        RadioGroup group = findViewById(R.id.radioMAC);
        group.setVisibility(View.GONE);
        macStr=macs[0];

    }

    /**
     * Requires the whole string to match, so a URL found inside longer text is rejected.
     */
    private boolean isValidUrl(String url)
    {
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(url);
        if(m.matches())
            return true;
        else
            return false;
    }

}
