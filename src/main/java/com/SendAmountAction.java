/*
 * Sends the amount typed into the text dialog. Empty text does nothing, and text that is not a
 * number is caught and printed.
 */
package com;

import main.GameCanvas;
import main.GameMidlet;

final class SendAmountAction implements Action {

    private RechargeScreen screen;

    SendAmountAction(RechargeScreen screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        if(GameCanvas.textInputDialog.textField.getText().equals(""))
            return;
        try
        {
            GameCanvas.closeDialog();
            int amount = Integer.parseInt(GameCanvas.textInputDialog.textField.getText());
            // Checks the player's balance at the selected index first. The flag sent is 1 for
            // index 0 and 0 otherwise.
            if(GameMidlet.localPlayer.coins[screen.selectedIndex] < amount)
            {
                GameCanvas.showMessage("Bạn không đủ tiền");
                return;
            }
            FarmNetwork.getInstance().sendTransMoney(amount, screen.selectedIndex != 0 ? 0 : 1);
            GameCanvas.closeDialog();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
