/*
 * Handles a chosen data record. A type other than -1 sends that record type and closes the dialog.
 * An empty or null description only closes the dialog.
 */
package com;

import main.GameCanvas;
import main.GameMidlet;

final class DownloadLinkAction implements Action {
  DownloadLinkAction(GameCanvas layout, DataRecord data) {
    this.data = data;
  }

  public final void run() {
    if (data.type != -1) {
      MessageSender.getInstance().sendRecord(data.type);
      GameCanvas.closeDialog();
      return;
    }
    if (data.description == null || data.description.equals("")) {
      GameCanvas.closeDialog();
      return;
    }
    // Errors from platformRequest or notifyDestroyed are only printed, so the SMS send below runs
    // in either case.
    try {
      GameMidlet.midlet.platformRequest(data.description);
      GameMidlet.midlet.notifyDestroyed();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    GameMidlet.sendSms(data.url, data.imageUrl, new ShowMessageAction(this), null);
  }

  private final DataRecord data;
}
