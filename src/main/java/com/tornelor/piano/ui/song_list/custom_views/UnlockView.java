/*
 * Custom FrameLayout that, from every constructor, inflates a fixed layout into itself, sizes
 * itself from two dimension resources, sets a background drawable and keeps references to an image
 * child and a progress bar child.
 */
package com.tornelor.piano.ui.song_list.custom_views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

public class UnlockView extends FrameLayout {
  private ImageView icon;
  private ProgressBar progressBar;

  public UnlockView(final Context context) {
    super(context);
    this.init();
  }

  public UnlockView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.init();
  }

  public UnlockView(final Context context, final AttributeSet attrs,
                    final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init();
  }

  private void init() {
    inflate(getContext(), R.layout.a9, UnlockView.this);

    setLayoutParams(new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dv),
        getResources().getDimensionPixelSize(R.dimen.dt)));
    setBackground(ContextCompat.getDrawable(getContext(), R.drawable.b4));

    // Both lookups depend on the inflate call above having already added the layout's children; a
    // field stays null if the layout has no view with that id.
    icon = (ImageView) findViewById(R.id.fz);
    progressBar = (ProgressBar) findViewById(R.id.fw);

  }
}
