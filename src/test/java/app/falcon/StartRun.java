package app.falcon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import fma.app.R;
import fma.app.activities.falconwebview.FalconLoginWebViewActivity;
import fma.app.activities.publicpage.PublicPageActivity;
import fma.app.activities.walkthrough.WalkthroughActivity;
import fma.app.works.WorkTestSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Paths;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import replacement.ApiServer;

/**
 * The README's start command (not a test: `mvn test -Dtest=StartRun [-Dstart.data=FILE]
 * [-Dstart.account=USER -Dstart.password=PASS]`). Starts the replacement server on 8099, lets
 * Robolectric create App from the manifest, opens the launcher activity and runs the program until it
 * settles. On the walkthrough it taps skip (the walkthrough's picture is saved first); given an
 * account it taps the public page's connect button, plays the browser's part of the login and lets the
 * refresh work that the sign-in enqueued (run by App's WorkManager) fill the account's lists. Saves
 * the screen it reached as target/start/screen.png and its view tree as target/start/views.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    private static final File OUT = new File("target/start");
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ApiServer(Paths.get(System.getProperty("start.data", ApiServer.DEFAULT_DATA)), 8099);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws IOException {
        OUT.mkdirs();
        String account = System.getProperty("start.account", "");
        PhoneRun run = PhoneRun.launch();
        Activity screen = run.settle();
        if (screen instanceof WalkthroughActivity) {
            save(screen, "walkthrough");
            screen.findViewById(R.id.bt_skip).performClick();
            screen = run.settle();
        }
        if (!account.isEmpty() && screen instanceof PublicPageActivity) {
            screen.findViewById(R.id.connect_falcon).performClick();
            screen = run.settle();
            if (screen instanceof FalconLoginWebViewActivity) {
                LoginBrowser.signIn(screen, account, System.getProperty("start.password", account + "-pass"));
                screen = run.settle();
            }
            // the account's lists come from the refresh work the sign-in enqueued: it runs to its end first
            run.until(WorkTestSupport::finished, 120000);
            screen = run.settle();
        }
        save(screen, "screen");
        System.out.println("Start reached " + screen.getClass().getName() + " (" + OUT + ")");
    }

    /** Saves the activity's window, with a shown dialog drawn over it, as NAME.png and its view tree as NAME's views. */
    private static void save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = PhoneRun.dialog();
        if (dialog != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(OUT, name.equals("screen") ? "views.txt" : name + "-views.txt"))) {
            out.println(activity.getClass().getName());
            dump(decor, "", out);
            if (dialog != null) {
                out.println("dialog " + dialog.getClass().getName());
                dump(dialog.getWindow().getDecorView(), "", out);
            }
        }
    }

    private static void dump(View view, String indent, PrintWriter out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" id=").append(view.getId());
            }
        }
        line.append(' ').append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? "gone " : "invisible ")
                .append('[').append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }
}
