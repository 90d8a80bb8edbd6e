package com.mivorio.dev623844.app665461;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid manager that may raise its span count to fit the RecyclerView's width. The count is
 * recomputed on attach and after the first layout.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
  /**
   * Held weakly so a detached RecyclerView is not kept alive; it is reset to empty on detach.
   */
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
  protected int spanCount;

  /**
   * Initializes the GridLayoutManager.
   *
   * @param context Current context, will be used to access resources.
   * @param baseSpanCount Initial number of columns.
   */
  public ColumnGridLayoutManager(Context context, int baseSpanCount) {
    super(context, baseSpanCount);
  }

  /**
   * Calculates the number of columns for the attached RecyclerView, starting from the given
   * number of columns.
   *
   * @param baseSpanCount Number of columns to start from.
   *
   * @return Number of columns.
   */
  @SuppressWarnings("WeakerAccess")
  protected final int computeSpanCount(int baseSpanCount) {
    RecyclerView recyclerView = recyclerViewRef.get();
    if (recyclerView == null)
      return baseSpanCount;

    // A width of 0 means no measurement yet. A one-shot layout listener reruns the calculation
    // once sizes exist.
    if (recyclerView.getWidth() == 0) { //Not laid out yet.  Defer recalc.
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanRecalcListener(recyclerView));
      return baseSpanCount;
    }

    Context context = recyclerView.getContext();
    if (DisplayUtils.shouldFitColumns(context)) {
      // Try 9 options, and return the most optimal
      final int w = recyclerView.getWidth();
      final int n = baseSpanCount;
      // Tries base to base+8 columns and keeps the one whose width is closest to the screen width
      // divided by base. It stops as soon as the offset grows. Example: screen 1080, base 3 gives
      // target 360. In a 900-wide view, 3 columns are 40 off and 4 are 135 off, so the result is
      // 3.
      final int target = DisplayUtils.getScreenWidth(context) / n; //Width
      int best = Integer.MAX_VALUE;
      int last = Integer.MAX_VALUE;
      int ret = n;
      for (int i = 0; i < 9; i++) {
        int attempt = n + i;
        int columnWidth = w / attempt;
        int columnOffset = Math.abs(columnWidth - target);

        // This attempt is better than the last best. Take it.
        if (columnOffset < best) {
          best = columnOffset;
          ret = attempt;
        } else if (columnOffset > last) {
          // Worse than last, break.
          return ret;
        }

        last = columnOffset;
      }
      return ret;
    }

    return baseSpanCount;
  }

  @Override
  public void onAttachedToWindow(RecyclerView view) {
    super.onAttachedToWindow(view);
    recyclerViewRef = new WeakReference<RecyclerView>(view);
    // The result goes back through setSpanCount and is stored, so any later recalculation starts
    // from the adjusted count, not the original one.
    setSpanCount(computeSpanCount(spanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);
    recyclerViewRef = new WeakReference<RecyclerView>(null);
  }

  /**
   * Stores the span count so it can be recalculated later.
   * @param spanCount Number of columns.
   */
  @Override
  public void setSpanCount(int spanCount) {
    super.setSpanCount(spanCount);
    // Kept as the starting point for later recalculations.
    this.spanCount = spanCount;
  }

  protected final class SpanRecalcListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;

    public SpanRecalcListener(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {
      // removeGlobalOnLayoutListener is the name before API 16. Removing the listener first makes
      // it run only once.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
    }
  }
}
