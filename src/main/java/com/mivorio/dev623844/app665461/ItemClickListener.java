package com.mivorio.dev623844.app665461;

/**
 * Told of a tap on a list entry, by its position.
 */
public interface ItemClickListener {
  void onItemClick(int position);
}
