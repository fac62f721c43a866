// Stand-in for the slider library's image slide (not served): an image by its URL.
package poster.slider.media.items;

public class ImageMediaItem extends MediaItem {

    public ImageMediaItem(String url) {
        super(url);
    }
}
