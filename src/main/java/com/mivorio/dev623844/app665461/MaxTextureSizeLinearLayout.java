/*
 * LinearLayout that, on its first draw on a hardware-accelerated canvas, records the canvas's
 * maximum bitmap width and height in TextureLimits, then marks itself as not drawing so later
 * passes skip onDraw.
 */
package com.mivorio.dev623844.app665461;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        // A LinearLayout skips onDraw by default, so this must be cleared for the measurement to
        // run at all.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeset, int defStyleAttr)
    {
        super(context, attributeset, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Records the hardware canvas limits once, then stops drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
        {
            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }
        setWillNotDraw(true);
    }
}
