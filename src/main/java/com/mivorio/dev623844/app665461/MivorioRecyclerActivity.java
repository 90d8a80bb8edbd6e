package com.mivorio.dev623844.app665461;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A screen whose content is a list: R.layout.dashboard_main, with the list in recyclerView and the
 * ad slot R.id.contentAdLayout below it. The subclass sets the adapter.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

  protected RecyclerView recyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setUpActivity();
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.dashboard_main);
  }
}
