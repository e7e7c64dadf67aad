/*
 * Shows a confirm dialog about clearing the temporary cache, with ClearTempCacheAction handed over
 * as its action.
 */
package com;

import main.GameCanvas;

final class ClearCacheConfirmAction implements Action {

    ClearCacheConfirmAction(LoginScreen loginScreen) {
    }

    public final void run() {
        GameCanvas.showConfirm("Bạn có chắc muốn xóa bộ nhớ tạm không? Chỉ dùng khi bạn không đăng nhập được game nhiều lần.", new ClearTempCacheAction(this));
    }
}
