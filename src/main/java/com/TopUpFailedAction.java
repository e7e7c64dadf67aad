/*
 * Runs when the top-up SMS cannot be sent and shows an error message.
 */
package com;

import main.GameCanvas;

final class TopUpFailedAction implements Action {


    TopUpFailedAction(RechargeScreen rechargescreen)
    {
    }

    public final void run()
    {
        GameCanvas.showMessage("Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
