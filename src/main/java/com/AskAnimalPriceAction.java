/*
 * When a map target is focused, closes the open dialog and asks FarmNetwork for that target's
 * animal price on the current farm.
 */
package com;

import main.GameCanvas;

final class AskAnimalPriceAction implements Action
{
    AskAnimalPriceAction(FarmScreen farmScreen)
    {
    }

    public final void run()
    {
        if (GameMap.focusTarget != null)
        {
            GameCanvas.closeDialog();
            FarmNetwork.getInstance().requestAnimalPrice(FarmScreen.farmId, GameMap.focusTarget.id);
        }
    }
}
