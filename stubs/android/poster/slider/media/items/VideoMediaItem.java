// Stand-in for the slider library's video slide (not served): the URI to play and the video's own URL.
package poster.slider.media.items;

import android.net.Uri;

public class VideoMediaItem extends MediaItem {

    private final Uri uri;

    public VideoMediaItem(Uri uri, String url) {
        super(url);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
