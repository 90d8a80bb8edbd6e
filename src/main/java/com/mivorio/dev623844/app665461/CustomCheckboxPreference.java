/*
 * A CheckBoxPreference whose title may wrap over several lines. All four constructors just forward
 * to the superclass. After the superclass binds the row, onBindViewHolder finds the title TextView
 * and turns off single-line mode.
 */
package com.mivorio.dev623844.app665461;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {

  public CustomCheckboxPreference(Context context) {
    super(context);
  }

  public CustomCheckboxPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public final void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);

    // Add multi-line support to the preference textview
    TextView titleTV = (TextView) holder.findViewById(android.R.id.title);
    // Skipped when the bound layout has no view with android.R.id.title.
    if (titleTV != null)
      titleTV.setSingleLine(false);
  }
}
