package retro.falconapi.models.output;

import androidx.annotation.Keep;

/**
 * Common base of the API's response roots. Paged refreshers bound their page type by it.
 */
@Keep
public class BaseFalconOutput {
}
