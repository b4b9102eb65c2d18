/*
 * Abstract base that keeps the View passed to its constructor for subclasses.
 */
package es.sw.ui.holder;

import android.view.View;

public abstract class ViewHolder {

  protected View view;

  public ViewHolder(View view) {
    this.view = view;
  }
}
