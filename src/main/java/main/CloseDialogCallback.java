/*
 * Menu action that dismisses the open dialog through GameCanvas.closeDialog.
 */
package main;

import com.Action;

final class CloseDialogCallback implements Action {
    public final void run() {
      GameCanvas.closeDialog();
    }
}
