/*
 * Sizes an ImageView so its drawable keeps its intrinsic proportions inside the space the measure
 * specs allow. The constructor reads the styled attributes once into final fields. onMeasure first
 * works out the largest content width and height, then optionally narrows them to a fraction of a
 * named ancestor's size. It then picks one of four cases from the scale flags and hands exact
 * specs to ImageView.onMeasure. Padding is taken off before scaling and added back afterwards.
 */
package com.mivorio.dev623844.app665461;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

  private final boolean scaleWidth;
  private final boolean scaleHeight;
  private final double heightRatio;
  private final double widthRatio;
  /**
   * Holds -1 when the ratioContainer attribute is absent, which turns off the ancestor lookup in
   * onMeasure.
   */
  private final int ratioContainerId;

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
    // aspectScale is a bit mask: value 1 sets scaleWidth, value 2 sets scaleHeight, and 3 sets
    // both. When only scaleWidth is set, the width drives the height.
    scaleWidth = (arr.getInt(R.styleable.AspectRatioImageView_aspectScale, 0) & 1) == 1;
    scaleHeight = (arr.getInt(R.styleable.AspectRatioImageView_aspectScale, 0) & 2) == 2;
    ratioContainerId = arr.getResourceId(R.styleable.AspectRatioImageView_ratioContainer, -1);
    // Both ratios default to 1; while both stay at 1, the container step is skipped even if a
    // container id is set.
    widthRatio = arr.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
    heightRatio = arr.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);

    // Every attribute is read before recycling, since the TypedArray must not be used after it.
    arr.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int hPadding = getPaddingLeft() + getPaddingRight();
    int vPadding = getPaddingTop() + getPaddingBottom();

    // Content size without padding; padding is added back when the exact specs are built below.
    // An UNSPECIFIED side (a scrolling list passes one, often of size 0) sets no limit.
    double maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : widthSize - hPadding;
    double maxHeight = heightMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : heightSize - vPadding;

    //If using weighted layout...
    if (ratioContainerId != -1 && (widthRatio != 1 || heightRatio != 1)) {

      //Walk up the tree to find the relative container view
      ViewParent p = getParent();
      View parentView;
      // The walk ends once a parent is not a View, so a container id that matches no ancestor
      // leaves the limits unchanged.
      while ((parentView = (p instanceof View ? (View) p : null)) != null) {
        if (parentView.getId() == ratioContainerId) { //Found it
          ViewGroup.LayoutParams parentLayoutParams = parentView.getLayoutParams();
          if (parentLayoutParams != null) {
            //Limit width to the target ratio
            double w = parentLayoutParams.width > 0 ? parentLayoutParams.width : parentView.getMeasuredWidth();
            // A layout width that is 0 or negative (MATCH_PARENT, WRAP_CONTENT) falls back to the
            // container's last measured width; e.g. 600 * 0.5 - 20 padding gives 280.
            double w2 = w * widthRatio - hPadding;
            //Limit height to target ratio
            double h = parentLayoutParams.height > 0 ? parentLayoutParams.height * heightRatio - vPadding : parentView.getMeasuredHeight() * heightRatio - vPadding;

            //Only adjust if actually constrained
            if (w2 > 0 && maxWidth > w2)
              maxWidth = w2;
            // The limits only ever tighten, and a result of 0 or less is ignored, for example when
            // the container has not been measured yet.
            if (h > 0 && maxHeight > h)
              maxHeight = h;
          }
          // Stops at the nearest ancestor with the id, so outer views with the same id are never
          // consulted.
          break; //Stop at the container
        }
        else { //Walk up the tree
          p = parentView.getParent();
        }
      }
    }


    //Measure the drawable
    Drawable d = getDrawable();
    if (d == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    else {
      if (scaleWidth && scaleHeight) {
        double w = d.getIntrinsicWidth();
        double h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0)
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
          // Example: a 400x300 drawable with maxWidth 200 and maxHeight 600 gives x = 0.5, y = 2
          // and m = 0.5, so the view becomes 200x150 plus padding.
          double x = Math.abs(maxWidth / w);
          double y = Math.abs(maxHeight / h);
          double m = Math.min(x, y);
          // Neither side limited: the intrinsic size.
          if (Double.isInfinite(m))
            m = 1;
          // Adding .5 before the int cast rounds positive sizes to the nearest pixel.
          heightSize = (int) ((h * m) + .5);
          widthSize = (int) ((w * m) + .5);
          super.onMeasure(
              MeasureSpec.makeMeasureSpec(widthSize + hPadding, MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec(heightSize + vPadding, MeasureSpec.EXACTLY)
          );
        }
      }
      else if (scaleWidth) {
        double w = d.getIntrinsicWidth();
        // Height is derived from width, so an UNSPECIFIED width, which is infinite here, falls
        // back to default measuring.
        if (w <= 0 || Double.isInfinite(maxWidth))
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
          double h = d.getIntrinsicHeight();
          // Example: a 400x300 drawable with maxWidth 200 gives h = 300 * 200 / 400 = 150; the
          // width spec is passed through unchanged.
          h *= maxWidth;
          h /= w;
          heightSize = (int) (h + .5);
          super.onMeasure(
              widthMeasureSpec,
              MeasureSpec.makeMeasureSpec(heightSize + vPadding, MeasureSpec.EXACTLY)
          );
        }
      }
      else if (scaleHeight) {
        double h = d.getIntrinsicHeight();
        // Mirror of the width case: width is derived from a finite maxHeight, and the height spec
        // stays as given.
        if (h <= 0 || Double.isInfinite(maxHeight))
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
          double w = d.getIntrinsicWidth();
          w *= maxHeight;
          w /= h;
          widthSize = (int) (w + .5);
          super.onMeasure(
              MeasureSpec.makeMeasureSpec(widthSize + hPadding, MeasureSpec.EXACTLY),
              heightMeasureSpec
          );
        }
      }
      else {
        // With neither flag set, the view measures exactly like a plain ImageView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }
  }
}
