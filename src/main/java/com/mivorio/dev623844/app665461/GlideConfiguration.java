package com.mivorio.dev623844.app665461;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration
    implements GlideModule
{

    public GlideConfiguration()
    {
    }

    /**
     * Prefers ARGB_8888 decoding, which uses more memory but keeps full colour and alpha.
     */
    @Override
    public final void a(GlideBuilder builder)
    {
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
