package dallafen.masa.shahidfree;

import android.view.KeyEvent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SeriesDialogTest extends TestSupport {

	final List<String> outcomes = new ArrayList<String>();
	final SeriesListener listener = new SeriesListener() {
		public void onOpenSerie(String selectedStr) {
			outcomes.add("open " + selectedStr);
		}

		public void onCancelSerie() {
			outcomes.add("cancel");
		}
	};

	@Test
	public void pickingAnEpisodeOpensItAndBackCancels() {
		HomeActivity caller = Robolectric.buildActivity(HomeActivity.class).setup().get();
		SeriesDialog dialog = new SeriesDialog(caller, listener, Arrays.asList("3", "2", "1"));
		dialog.show();
		idleFor(100);
		Spinner spinner = dialog.findViewById(R.id.episodes_spinner);
		assertEquals("2 / 3", spinner.getAdapter().getItem(2));
		assertEquals(Arrays.asList(), outcomes);

		spinner.setSelection(2);
		idleFor(100);
		assertEquals(Arrays.asList("open 2"), outcomes);
		assertFalse(dialog.isShowing());

		SeriesDialog again = new SeriesDialog(caller, listener, Arrays.asList("1"));
		again.show();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("open 2", "cancel"), outcomes);
		assertFalse(again.isShowing());
	}
}
