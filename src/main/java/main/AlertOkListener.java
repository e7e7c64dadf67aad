/*
 * Action that dismisses the current overlay by clearing GameCanvas.softKeyBar.
 */
package main;

import com.Action;

final class AlertOkListener implements Action {
  public final void run() {
    GameCanvas.softKeyBar = null;
  }
}
