/*
 * Numeric media kind codes; only VIDEO and ALBUM carry a drawable, others 0.
 */
package fma.app.enums

import fma.app.R

enum class FalconMediaType(val value: Int, val drawableRes: Int = 0){
   NONE(0),
   PHOTO(1),
   VIDEO(2, R.drawable.media_video),
   ALBUM(8, R.drawable.meida_album),
}
