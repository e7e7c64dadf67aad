/*
 * Shows a fixed message. The constructor argument is ignored.
 */
package com;

import main.GameCanvas;

final class ShowMessageAction implements Action {
  ShowMessageAction(DownloadLinkAction action) {}

  public final void run() {
    GameCanvas.showMessage("Nhắn tin");
  }
}
