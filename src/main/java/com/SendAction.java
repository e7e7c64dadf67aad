package com;

import main.GameCanvas;

/**
 * "Bản thân" in the own radial menu: asks for the own chest (-47); the reply goes to
 * ParkScreen.setPendingList, which opens the own details.
 */
final class SendAction implements Action {
    SendAction(ParkScreen screen) {
    }

    public final void run()
    {
        GameCanvas.closeMenus();
        GameCanvas.showWaiting("Đang lấy thông tin...");
        MessageSender.getInstance().requestChest((byte) 0);
    }
}
