package dallafen.masa.shahidfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the program's start for `mvn test -Dtest=Launch`. Starts HomeActivity (or the
 * activity named by -Dactivity=<class>, as an intent would), prints the texts on screen and
 * writes a PNG of the window to target/. With -Dportal=host:port (and -Duser, -Dpass for an
 * account) it first adds and connects that portal in Settings, as a user does.
 */
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends TestSupport {

	@Test
	public void launch() throws Exception {
		Class<? extends Activity> activityClass = Class.forName(System.getProperty("activity", HomeActivity.class.getName()))
				.asSubclass(Activity.class);
		if (System.getProperty("portal") != null) {
			PortalsTest.addPortal(openSettings(), System.getProperty("portal"), System.getProperty("user"), System.getProperty("pass"));
			idleUntil(() -> StalkerThread.getAuth() != null);
		}
		Activity activity = Robolectric.buildActivity(activityClass, new Intent(Intent.ACTION_MAIN)).setup().get();
		idleFor(Long.getLong("wait", 3000));
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + activityClass.getName() + " ===");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target", activityClass.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== screenshot: " + png.getAbsolutePath());
	}

	static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
