/*
 * Dialog button action: clears GameCanvas.softKeyBar, so no overlay stays shown.
 */
package main;

import com.Action;

final class DialogButtonListener implements Action {
  public final void run() {
    GameCanvas.softKeyBar = null;
  }
}
