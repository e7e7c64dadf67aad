package com;

import main.GameCanvas;

final class ClearCacheAction implements Action {
    ClearCacheAction(ClearCacheConfirmAction confirmAction) {
    }

    public final void run() {
        GameCanvas.showMessage("Đã xóa bộ nhớ tạm");
        Assets.clearCache();
    }
}
