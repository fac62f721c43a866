package retro.falconapi.models.output;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import retro.falconapi.models.output.FalconFeed.FalconItemOutput;

/**
 * One page of posts (a user's feed, or the single post of a media info request). A null or blank
 * next_max_id means there is no further page.
 */
@Keep
public class TagFeedOutput extends BaseFalconOutput {
    public List<FalconItemOutput> items = new ArrayList<>();
    public String next_max_id;
}
