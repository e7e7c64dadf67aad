/*
 * Opens a confirmation dialog; confirming runs a ConfirmFlowerAction built from this prompt.
 */
package com;

import main.GameCanvas;

final class FlowerPromptAction implements Action {
    private ParkScreen screen;

    FlowerPromptAction(ParkScreen screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        GameCanvas.showConfirm("Bạn muốn tặng hoa rơi không ?", new ConfirmFlowerAction(this));
    }
}
