/*
 * Launches the app for a manual look rather than checking anything. It starts a BackendServer on a
 * free port, sets geco.server, and builds HomeActivity through its lifecycle. It then lets
 * background work run for about two seconds and lays the window out at 480 by 800. Finally it
 * draws the window into a bitmap saved as target/screen.png and prints every shown, non-empty
 * TextView text.
 */
package fr.galrovik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.galrovik.activities.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command (mvn -Pstart test): runs the backend stand-in, then the app in Robolectric
 * from the launcher activity, writes target/screen.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// This server is separate from the static one in AppTestCase, because this class does not
		// extend it.
		BackendServer server = BackendServer.start(0);
		System.setProperty("geco.server", "http://127.0.0.1:" + server.getPort());
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Twenty rounds of idle plus a 100 ms sleep, about two seconds, give the tasks and loaders
		// on real threads time to post their results before the picture is taken.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at a fixed size, so that draw produces a
		// full 480 by 800 picture whatever size the window had.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target must already exist, or
		// FileOutputStream throws.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
		printTexts(decor);
		// Stopped only after a successful run; an exception above skips this line.
		server.stop();
	}

	private static void printTexts(View view) {
		// Depth-first walk that skips hidden views and empty texts, printing each text indented by
		// two spaces.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
