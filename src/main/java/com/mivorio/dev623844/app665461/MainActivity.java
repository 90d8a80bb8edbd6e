/*
 * The launcher screen builds its rows from the screen list, R.array.activity_000_classes.
 * ScreenAdapter keeps, for each class the manifest declares, its label and its position in that
 * list, and it skips the entry at menuIndex. A tap passes the stored list position, not the row
 * position, to IndexResolver.openScreen, which starts the screen through the interstitial.
 */
package com.mivorio.dev623844.app665461;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: lists the app's other screens from R.array.activity_000_classes by their
 * labels; a tap opens that screen.
 */
public class MainActivity extends DashboardActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The inherited recyclerView is read only after super.onCreate has returned.
    recyclerView.setAdapter(new ScreenAdapter());
  }

  @Override
  protected boolean isActionBarHidden() {
    return false;
  }

  @Override
  protected boolean shouldShowAd() {
    return true;
  }

  /** One row a screen of the list, leaving out this one (menuIndex). */
  final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Integer> indexes = new ArrayList<Integer>();
    private final List<CharSequence> labels = new ArrayList<CharSequence>();

    /**
     * Fills labels and indexes in step, so row p opens screen-list position indexes.get(p). For
     * example, with menuIndex 0 and the photo screen at position 1, the only row holds 1.
     */
    ScreenAdapter() {
      String[] classes = getActivityClasses();
      PackageManager pm = getPackageManager();
      for (int i = 0; i < classes.length; i++) {
        if (i == menuIndex)
          continue;
        try {
          ComponentName screen = new ComponentName(MainActivity.this, getPackageName() + "." + classes[i]);
          // The label is added before the index, and a NameNotFoundException from getActivityInfo
          // stops the step before either add, so both lists keep the same length.
          labels.add(pm.getActivityInfo(screen, 0).loadLabel(pm));
          indexes.add(i);
        } catch (PackageManager.NameNotFoundException e) {
          // A name the manifest does not declare is not listed.
        }
      }
    }

    @Override
    public int getItemCount() {
      return indexes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(android.R.layout.simple_list_item_1, parent, false);
      // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
      // row.
      return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      ((TextView) holder.itemView).setText(labels.get(position));
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read when the tap happens, through getAdapterPosition, rather than
          // taken from onBindViewHolder, so a holder that has been bound to another row opens the
          // screen it shows now.
          IndexResolver.openScreen(MainActivity.this, indexes.get(holder.getAdapterPosition()));
        }
      });
    }
  }
}
