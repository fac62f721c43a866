package fma.app.activities.mediaview;

import static fma.app.activities.Screens.idleUntil;
import static fma.app.activities.Screens.signedIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import fma.app.R;
import fma.app.util.MediaUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaViewActivityTest {
    private static final long ADA = 1001;

    /** A profile picture enlarged: one image slide, downloadable, no post counts nor comments. */
    @Test
    public void aPictureByItsUrlIsOneDownloadableSlide() {
        signedIn(ADA, "ada");
        MediaViewActivityData data = new MediaViewActivityData(0L, null, "http://127.0.0.1:1/media/ada.png", false, "ada", "", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaViewActivity.class)
                .putExtra("data", MediaUtils.INSTANCE.getGson().toJson(data));
        MediaViewActivity activity = Robolectric.buildActivity(MediaViewActivity.class, intent).setup().get();
        idleUntil("slide", () -> activity.findViewById(R.id.poster_slider2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.poster_slider).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_download).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_actions).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler).getVisibility());
    }
}
