/*
 * Runs on confirmation. It gives gift 0 only when no flakes remain, runs the item screen's right
 * command if it has one, and then closes the dialog.
 */
package com;

import main.GameCanvas;

final class ConfirmFlowerAction implements Action {
    private FlowerPromptAction prompt;

    ConfirmFlowerAction(FlowerPromptAction prompt_)
    {
        prompt = prompt_;
    }

    public final void run()
    {
        if(FlowerEffect.flakes.size() == 0)
            ParkScreen.giveGift(0);
        if(ItemSelectScreen.getInstance().rightCommand != null)
            ItemSelectScreen.getInstance().rightCommand.action.run();
        GameCanvas.closeDialog();
    }
}
