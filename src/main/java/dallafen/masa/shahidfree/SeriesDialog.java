/*
 * Lets the user pick one episode from a spinner and reports the choice through SeriesListener. The
 * list starts with a placeholder at position 0, followed by each entry labelled with the total
 * count. Choosing a real entry calls onOpenSerie with the raw episode string and closes the
 * dialog; Back calls onCancelSerie and closes it.
 */
package dallafen.masa.shahidfree;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SeriesDialog extends Dialog {
    Spinner spinnerSeries;
    boolean first=true;
    SpinnerAdapter adapter;
    SeriesListener listener;
    List<String> series,episodes;

    public SeriesDialog(Context context, SeriesListener listener,List<String> series) {
        super(context);
        this.listener=listener;
        this.series=series;
        episodes=new ArrayList<>();
        episodes.add("Select Episode");
        // Each label shows the entry over the total, e.g. entries ["3","2","1"] become "3 / 3", "2
        // / 3" and "1 / 3" after the placeholder.
        for(String serie:series){
            episodes.add(serie+" / "+series.size());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.series_dialog);
        spinnerSeries = findViewById(R.id.episodes_spinner);
        adapter = new ArrayAdapter<String>(getContext(), R.layout.text_spinner,R.id.text1, episodes);
        spinnerSeries.setAdapter(adapter);
        spinnerSeries.setPrompt("Select Episode");
        spinnerSeries.setSelection(0);
        spinnerSeries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the placeholder at position 0 does nothing. Position p maps to
                // series.get(p - 1) because the placeholder shifts every entry by one.
                if (position > 0) {
                    if(listener!=null)
                        listener.onOpenSerie(series.get(position-1));
                    dismiss();
                }
                first=false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spinnerSeries.setSelection(0);
            }


        });


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that the listener receives a cancel; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(listener!=null)
                listener.onCancelSerie();
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
