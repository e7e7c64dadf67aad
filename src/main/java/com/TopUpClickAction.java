package com;

import main.GameCanvas;
import main.GameMidlet;

final class TopUpClickAction implements Action {
    private RechargeScreen screen;

    TopUpClickAction(RechargeScreen screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        if(screen.mode == 0)
        {
            TextInfo money = (TextInfo)screen.items.elementAt(screen.selectedIndex);
            if(money.value.indexOf("http://") == -1)
            {
                GameCanvas.showWaiting("Đang gửi tin nạp tiền..");
                // The SMS body is the value followed by the player's name, with success and
                // failure actions.
                GameMidlet.sendSms(money.value + GameMidlet.localPlayer.name, "sms://" + money.extra, new TopUpSendAction(screen, money), new TopUpFailedAction(screen));
            } else
            {
                String url = Fonts.replace(money.value, "@username", GameMidlet.localPlayer.name);
                GameCanvas.showConfirm("Bạn có muốn thoát game để vào mục này không?", new OpenUrlAction(screen, url));
            }
        } else
        {
            SendAmountAction sendAction = new SendAmountAction(screen);
            GameCanvas.textInputDialog.show("Số lượng: ", sendAction, 1);
            // While softKeyBar is set, GameScreen.paint draws no command labels of its own.
            GameCanvas.softKeyBar = GameCanvas.textInputDialog;
        }
    }
}
