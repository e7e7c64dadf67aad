/*
 * Turns the camera off and shows the recharge screen's parent screen again.
 */
package com;

import main.GameCanvas;

final class ResumeGameAction implements Action {
    private RechargeScreen screen;

    ResumeGameAction(RechargeScreen screen_)
    {
        screen = screen_;
    }

    public final void run()
    {
        GameCanvas.camera.enabled = false;
        screen.parentScreen.onShow();
    }
}
