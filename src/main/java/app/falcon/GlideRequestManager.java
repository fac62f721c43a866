package app.falcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.h_2;
import com.bumptech.glide.l.m_2;
import com.bumptech.glide.request.g_2;

import java.io.File;

/**
 * Hands out GlideRequestBuilder and keeps its stored options typed as GlideRequestOptions, so the
 * casts in both subclasses hold.
 */
public class GlideRequestManager extends h_2 {
    public GlideRequestManager(com.bumptech.glide.c glide, com.bumptech.glide.l.h_2 lifecycle, m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> e(Class<ResourceType> cls) {
        // Builds the subclass directly from this manager's f and h fields. The casts below depend
        // on super creating its builders through this method.
        return new GlideRequestBuilder<>(this.f, this, cls, this.h);
    }

    @Override
    public GlideRequestBuilder<Bitmap> g() {
        return (GlideRequestBuilder) super.g();
    }

    @Override
    public GlideRequestBuilder<Drawable> j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public GlideRequestBuilder<File> o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public GlideRequestBuilder<File> q() {
        return (GlideRequestBuilder) super.q();
    }

    @Override
    public GlideRequestBuilder<Drawable> u(Bitmap bitmap) {
        return (GlideRequestBuilder) super.u(bitmap);
    }

    @Override
    public GlideRequestBuilder<Drawable> v(Integer num) {
        return (GlideRequestBuilder) super.v(num);
    }

    @Override
    public GlideRequestBuilder<Drawable> w(String str) {
        return (GlideRequestBuilder) super.w(str);
    }

    // wraps plain options so that only GlideRequestOptions are applied
    @Override
    protected void B(g_2 options) {
        if (options instanceof GlideRequestOptions) {
            super.B(options);
        } else {
            // Plain options are copied through b onto a new GlideRequestOptions, so the stored
            // options always have the subclass type.
            super.B(new GlideRequestOptions().b(options));
        }
    }
}
