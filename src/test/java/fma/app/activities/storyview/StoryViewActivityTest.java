package fma.app.activities.storyview;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.run;
import static fma.app.activities.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import fma.app.R;
import fma.app.activities.Screens;
import fma.appdata.room.tables.appuser.StoryTrayAU;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoryViewActivityTest {
    private static final long ADA = 1001, CLEO = 1003, DAN = 1004;

    @Rule
    public final Screens.SignedIn ada = new Screens.SignedIn(ADA, "ada");

    /** The owner's tray of these stories stored, opened as a tray tap opens it. */
    private static StoryViewActivity openTray(long owner, String... storyIds) {
        long now = System.currentTimeMillis();
        List<StoryTrayAU> trays = new ArrayList<>();
        for (int i = 0; i < storyIds.length; i++) trays.add(new StoryTrayAU(ADA, storyIds[i], owner, i, 0, 0, now, now));
        run(c -> db().storyTrayAUDao().insertStoryTrayList(trays, c));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryViewActivity.class)
                .putExtra("indexMain", 0).putExtra("indexCurrent", 0)
                .putExtra("pks", new Pair[] {new Pair<>(ADA, owner)})
                .putExtra("time", now / 1000);
        return Robolectric.buildActivity(StoryViewActivity.class, intent).setup().get();
    }

    /** A tray tap: the tray's stories are fetched from the server and advance; without pro the second one is locked. */
    @Test
    public void aTraysStoriesPlayAndTheSecondIsLockedWithoutPro() {
        View root = openTray(DAN, "4005", "4006").getWindow().getDecorView();
        idleUntil("stories", () -> texts(root, R.id.user_name).contains("dan"));
        // The first story advances by itself to the second, which is locked without pro.
        View lock = root.findViewById(R.id.ly_fmpro);
        idleUntil("locked", () -> lock.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.unlock).getVisibility());
    }

    /** The download button saves the shown story into the gallery under its user's name. */
    @Test
    public void theDownloadSavesTheStoryToTheGallery() {
        StoryViewActivity activity = openTray(CLEO, "4004");
        View root = activity.getWindow().getDecorView();
        idleUntil("story", () -> texts(root, R.id.user_name).contains("cleo"));
        root.findViewById(R.id.iv_download).performClick();
        idleUntil("saved", () -> !Screens.savedImages(activity).isEmpty());
        assertTrue(Screens.savedImages(activity).get(0).startsWith("cleo_"));
    }
}
