package com;

import main.GameCanvas;

/**
 * "Giao dịch" in the own radial menu: asks for the account and top-up list (-23), which opens
 * RechargeScreen.
 */
final class ParkTradeAction implements Action {
    ParkTradeAction(ParkScreen screen) {
    }

    public final void run()
    {
        GameCanvas.closeMenus();
        GameCanvas.showLoading();
        MessageSender.getInstance().requestRechargeList();
    }
}
