/*
 * Closes whatever dialog GameCanvas has open; the dialog passed to the constructor is not kept.
 */
package com;

import main.GameCanvas;

final class CloseInputDialogAction implements Action
{
    CloseInputDialogAction(TextInputDialog dialog)
    {
    }

    public final void run()
    {
        GameCanvas.closeDialog();
    }
}
