package com;

import main.GameCanvas;

final class ExitAction3 implements Action
{
    ExitAction3(MessageDialog dialog)
    {
    }

    /**
     * Only closes the dialog. The constructor argument is ignored.
     */
    public final void run()
    {
        GameCanvas.closeDialog();
    }
}
