package com;

import main.GameCanvas;

/**
 * "OK" under the game results: takes the result panel off the soft-key bar, back to the table.
 */
final class CloseResultAction implements Action {
    CloseResultAction(ResultPanel panel) {
    }

    public final void run() {
        GameCanvas.closeDialog();
    }
}
