package app.falcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.engine.j_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.f_2;

/**
 * Narrows each fluent method to return GlideRequestBuilder with the same TranscodeType, so chained
 * calls keep this type. Overrides cast what super returns.
 */
public class GlideRequestBuilder<TranscodeType> extends g_2<TranscodeType> implements Cloneable {
    /**
     * Package-private: GlideRequestManager.e creates these, passing itself as the request manager.
     */
    GlideRequestBuilder(com.bumptech.glide.c glide, h_2 requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast relies on super.clone() returning an instance of this runtime class.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> v0(f_2<TranscodeType> listener) {
        // Returns this rather than super's result, so later calls keep working on this same
        // builder.
        super.v0(listener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e(Class<?> cls) {
        return (GlideRequestBuilder) super.e(cls);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(com.bumptech.glide.request.a<?> options) {
        return (GlideRequestBuilder) super.b(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f(j_2 strategy) {
        return (GlideRequestBuilder) super.f(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder) super.g(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> I0(Bitmap bitmap) {
        return (GlideRequestBuilder) super.I0(bitmap);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> J0(Integer num) {
        return (GlideRequestBuilder) super.J0(num);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> K0(Object obj) {
        // Returns this rather than super's result, so the builder type survives without a cast.
        super.K0(obj);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> L0(String str) {
        // Same pattern as K0: the chain continues on this builder.
        super.L0(str);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(Drawable drawable) {
        return (GlideRequestBuilder) super.i(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W() {
        return (GlideRequestBuilder) super.W();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y() {
        return (GlideRequestBuilder) super.Y();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Z() {
        return (GlideRequestBuilder) super.Z();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(int i, int i2) {
        return (GlideRequestBuilder) super.d0(i, i2);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(int i) {
        return (GlideRequestBuilder) super.e0(i);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(Drawable drawable) {
        return (GlideRequestBuilder) super.f0(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h0(Priority priority) {
        return (GlideRequestBuilder) super.h0(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> l0(com.bumptech.glide.load.d_2<Y> option, Y value) {
        return (GlideRequestBuilder) super.l0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m0(com.bumptech.glide.load.c key) {
        return (GlideRequestBuilder) super.m0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n0(float f) {
        return (GlideRequestBuilder) super.n0(f);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0(boolean flag) {
        return (GlideRequestBuilder) super.o0(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(com.bumptech.glide.load.h_2<Bitmap> transformation) {
        return (GlideRequestBuilder) super.p0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> u0(boolean flag) {
        return (GlideRequestBuilder) super.u0(flag);
    }
}
