/*
 * Renders one app screen to a PNG from inside a single JUnit test, so the Robolectric runner
 * supplies the Android framework, the qualifier's screen size and native graphics. The steps run
 * in a fixed order: set up, optionally launch a second activity, drain the main looper, draw the
 * decor view, then encode.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.blogspot.lanronor.taipeimetroMRT.MainActivity;
import com.blogspot.lanronor.taipeimetroMRT.Util.GenericWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as the README says: MainActivity starts as the app does,
 * then the screen that -Dscreen names (MainActivity, AddNewMap, MapViewActivity or GenericWebView)
 * with the extras of -Dextras (name=value pairs split by commas; whole numbers go as int). The main
 * looper runs, and the screen is written to the PNG that -Dpng names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        // Must come before any activity is built. AsyncTask background work then runs inline on
        // the thread that calls execute. Its results are still posted to the main looper, which
        // the idle call below runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        String screen = System.getProperty("screen", "MainActivity");
        if (!screen.equals("MainActivity")) {
            // GenericWebView sits in a subpackage, so it is named directly. Any other name is
            // looked up in the app package. A missing class throws ClassNotFoundException, and a
            // class that is not an Activity makes asSubclass throw ClassCastException.
            Class<? extends Activity> type = screen.equals("GenericWebView") ? GenericWebView.class
                    : Class.forName("com.blogspot.lanronor.taipeimetroMRT." + screen).asSubclass(Activity.class);
            Intent intent = new Intent(shown, type);
            // With no extras property, the split gives one empty string, which the length check
            // below skips, as it skips empty entries between commas.
            for (String extra : System.getProperty("extras", "").split(",")) {
                // The limit of 2 keeps any later '=' in the value: "url=a=b" gives key url and
                // value a=b.
                String[] pair = extra.split("=", 2);
                if (pair.length == 2) {
                    // Only an optional minus followed by digits becomes an int: "id=42" puts 42,
                    // while "id=4.2" or "id=+4" stays a String. Digits beyond int range make
                    // parseInt throw NumberFormatException.
                    if (pair[1].matches("-?\\d+")) {
                        intent.putExtra(pair[0], Integer.parseInt(pair[1]));
                    } else {
                        intent.putExtra(pair[0], pair[1]);
                    }
                }
            }
            shown = Robolectric.buildActivity(type, intent).setup().get();
        }
        // Runs everything already posted, such as AsyncTask results and the consent stub's success
        // callback, so the screen shows their effects.
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + shown.getClass().getSimpleName() + "; screen written to " + png);
    }
}
