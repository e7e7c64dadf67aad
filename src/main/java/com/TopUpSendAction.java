/*
 * Runs after the top-up SMS is sent. It shows a confirmation, then sends the same body, value plus
 * player name, with the option's extra through MessageSender.
 */
package com;

import main.GameCanvas;
import main.GameMidlet;

final class TopUpSendAction implements Action {

    private final TextInfo option;

    TopUpSendAction(RechargeScreen screen, TextInfo option_)
    {
        option = option_;
    }

    public final void run()
    {
        GameCanvas.showMessage("Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút.");
        MessageSender.getInstance().send(option.value + GameMidlet.localPlayer.name, option.extra);
    }
}
