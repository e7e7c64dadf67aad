/*
 * Shows the cache-cleared notice, then clears the asset cache; the constructor argument is not
 * kept.
 */
package com;

import main.GameCanvas;

final class ClearTempCacheAction implements Action {
    ClearTempCacheAction(ClearCacheConfirmAction confirmAction) {
    }

    public final void run() {
        GameCanvas.showMessage("Đã xóa bộ nhớ tạm");
        Assets.clearCache();
    }
}
