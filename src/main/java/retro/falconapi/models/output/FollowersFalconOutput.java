package retro.falconapi.models.output;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

/**
 * One page of a followers or following list. A null next_max_id means there is no further page.
 */
@Keep
public class FollowersFalconOutput extends BaseFalconOutput {
    public List<FalconUserShortOutput> users = new ArrayList<>();
    public String next_max_id;
}
