/*
 * Loads an image URL or path string into an ImageView through Glide, with one variant each for an
 * Activity, a Context or a Fragment as the Glide owner; the three bodies are otherwise identical.
 * Each shows the nodata resource as the placeholder and may blur the result with
 * BlurTransformation. The blur is decided per call from the caller's flag and from
 * SubscriptionUtil.hasOwnedSku(). loadImageSimple only forwards to the Fragment variant.
 */
package fma.app.util.extensions

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import app.falcon.GlideRequestOptions
import fma.app.R
import fma.app.billing.SubscriptionUtil
import jp.wasabeef.glide.transformations.BlurTransformation

fun loadImage(
    with: Activity,
    string: String?,
    imageView: ImageView,
    nodata: Int = R.color.color_on_background,
    shouldUseTransform: Boolean = false,
    radius: Int = 10,
    sampling: Int = 5
) {
    // A null or blank string is replaced by "_" so Glide always gets a non-empty model and the
    // placeholder shows while it loads.
    val loadString = if (string.isNullOrBlank()) "_" else string
    var glide = Glide.with(with)
        .load(loadString)
        .placeholder(nodata)
    // Blur is added only when the caller asks for it and hasOwnedSku() returns false; by default
    // it uses radius 10 and sampling 5.
    if (!SubscriptionUtil.hasOwnedSku() && shouldUseTransform) {
        glide =
            glide.apply(GlideRequestOptions.bitmapTransform(BlurTransformation(radius, sampling)))
    }
    glide.into(imageView)
}

fun loadImageWithContext(
    with: Context,
    string: String?,
    imageView: ImageView,
    nodata: Int = R.color.color_on_background,
    shouldUseTransform: Boolean = false,
    radius: Int = 10,
    sampling: Int = 5
) {
    val loadString = if (string.isNullOrBlank()) "_" else string
    var glide = Glide.with(with)
        .load(loadString)
        .placeholder(nodata)
    if (!SubscriptionUtil.hasOwnedSku() && shouldUseTransform) {
        glide =
            glide.apply(GlideRequestOptions.bitmapTransform(BlurTransformation(radius, sampling)))
    }
    glide.into(imageView)
}

fun loadImageWithFragment(
    with: Fragment,
    string: String?,
    imageView: ImageView,
    nodata: Int = R.color.color_on_background,
    shouldUseTransform: Boolean = false,
    radius: Int = 10,
    sampling: Int = 5
) {
    val loadString = if (string.isNullOrBlank()) "_" else string
    var glide = Glide.with(with)
        .load(loadString)
        .placeholder(nodata)
    if (!SubscriptionUtil.hasOwnedSku() && shouldUseTransform) {
        glide =
            glide.apply(GlideRequestOptions.bitmapTransform(BlurTransformation(radius, sampling)))
    }
    glide.into(imageView)
}

fun loadImageSimple(
    fragment: Fragment,
    string: String?,
    imageView: ImageView,
    nodata: Int,
    shouldUseTransform: Boolean
) {
    // Radius and sampling fall back to their defaults of 10 and 5.
    loadImageWithFragment(
        fragment,
        string,
        imageView,
        nodata,
        shouldUseTransform
    )
}
