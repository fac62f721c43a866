package app.falcon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.j_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.g_2;

/**
 * Narrows each fluent method of the base options to return GlideRequestOptions, so chained calls
 * keep this type. Each override only casts what super returns.
 */
public final class GlideRequestOptions extends g_2 implements Cloneable {
    public static GlideRequestOptions withTransformation(h_2<Bitmap> transformation) {
        // Starts from fresh options, so the result carries only this transformation on top of the
        // defaults.
        return new GlideRequestOptions().p0(transformation);
    }

    @Override
    public GlideRequestOptions clone() {
        // The cast relies on super.clone() returning an instance of this runtime class.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public GlideRequestOptions e(Class<?> cls) {
        return (GlideRequestOptions) super.e(cls);
    }

    @Override
    public GlideRequestOptions f(j_2 strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @Override
    public GlideRequestOptions g(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.g(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions i(Drawable drawable) {
        return (GlideRequestOptions) super.i(drawable);
    }

    @Override
    public GlideRequestOptions V() {
        // Returns this instead of casting super's result, so the chain stays on this instance.
        super.V();
        return this;
    }

    @Override
    public GlideRequestOptions W() {
        return (GlideRequestOptions) super.W();
    }

    @Override
    public GlideRequestOptions Y() {
        return (GlideRequestOptions) super.Y();
    }

    @Override
    public GlideRequestOptions Z() {
        return (GlideRequestOptions) super.Z();
    }

    @Override
    public GlideRequestOptions d0(int i, int i2) {
        return (GlideRequestOptions) super.d0(i, i2);
    }

    @Override
    public GlideRequestOptions e0(int i) {
        return (GlideRequestOptions) super.e0(i);
    }

    @Override
    public GlideRequestOptions f0(Drawable drawable) {
        return (GlideRequestOptions) super.f0(drawable);
    }

    @Override
    public GlideRequestOptions h0(Priority priority) {
        return (GlideRequestOptions) super.h0(priority);
    }

    @Override
    public <Y> GlideRequestOptions l0(com.bumptech.glide.load.d_2<Y> option, Y value) {
        return (GlideRequestOptions) super.l0(option, value);
    }

    @Override
    public GlideRequestOptions m0(com.bumptech.glide.load.c key) {
        return (GlideRequestOptions) super.m0(key);
    }

    @Override
    public GlideRequestOptions n0(float f) {
        return (GlideRequestOptions) super.n0(f);
    }

    @Override
    public GlideRequestOptions o0(boolean flag) {
        return (GlideRequestOptions) super.o0(flag);
    }

    @Override
    public GlideRequestOptions p0(h_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.p0(transformation);
    }

    @Override
    public GlideRequestOptions u0(boolean flag) {
        return (GlideRequestOptions) super.u0(flag);
    }

    @Override
    public GlideRequestOptions b(com.bumptech.glide.request.a<?> options) {
        return (GlideRequestOptions) super.b(options);
    }
}
