package com;

import main.GameCanvas;

final class FlagSetter implements Action {

    private final int index;

    /**
     * The FarmScreen argument is not stored; only the index is kept.
     */
    FlagSetter(FarmScreen farmScreen, int index) {
        this.index = index;
    }

    public final void run() {
        // Sets the flag at index, then resets the screen.
        Animal.flags[index] = true;
        GameCanvas.closeDialog();
    }
}
