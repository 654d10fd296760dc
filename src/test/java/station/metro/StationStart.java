package station.metro;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

/**
 * Starts the app as a phone's launcher does, with Robolectric as its Android host, and saves its
 * screen as target/screen.png. Not part of the test run: mvn test -Dtest=StationStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationStart
{
	@Test
	public void start() throws Exception
	{
		StationActivity activity = Robolectric.buildActivity(StationActivity.class).setup().get();
		// Runs work still queued on the main thread, so the drawn screen is the settled one.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// Native graphics mode makes draw fill real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
