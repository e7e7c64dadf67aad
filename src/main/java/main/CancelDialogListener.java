/*
 * Action that closes the shown dialog by setting GameCanvas.softKeyBar to null.
 */
package main;

import com.Action;

final class CancelDialogListener implements Action {
  public final void run() {
    GameCanvas.softKeyBar = null;
  }
}
