/*
 * The start command (see README): launches the app's launcher activity under Robolectric, with
 * every connection sent to the content-server stand-in, waits for the first category sync and
 * prints the main screen's tiles in order. Not a test: surefire runs it only when named.
 */
package contentserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.peltenor.english.vocabulary.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Route.ion(app, server.port());
        Route.picasso(app, server.port());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        long deadline = System.currentTimeMillis() + 20000;
        while (grid.getAdapter().getCount() <= 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        System.out.println("Main screen of " + activity.getTitle() + ":");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.catTitle);
            System.out.println("  [" + (i + 1) + "] " + title.getText());
        }
        Route.ionOff(app);
        server.stop();
    }
}
