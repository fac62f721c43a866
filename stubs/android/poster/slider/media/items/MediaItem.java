// Stand-in for the slider library's slide item (not served): one slide, keeping the URL it shows.
package poster.slider.media.items;

public abstract class MediaItem {

    private final String url;

    protected MediaItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
