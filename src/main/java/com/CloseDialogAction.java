/*
 * Closes the current dialog through GameCanvas. The constructor argument is not kept.
 */
package com;

import main.GameCanvas;

final class CloseDialogAction implements Action {
  CloseDialogAction(GameCanvas layout) {}

  public final void run() {
    GameCanvas.closeDialog();
  }
}
