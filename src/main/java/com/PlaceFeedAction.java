package com;

import main.GameCanvas;

final class PlaceFeedAction implements Action {

    private final int feedId;

    /**
     * The FarmScreen argument is not stored; only the feed id is kept.
     */
    PlaceFeedAction(FarmScreen farmScreen, int feedId) {
        this.feedId = feedId;
    }

    public final void run() {
        // Marks the feed as put out, then closes the confirm.
        Animal.feedPlaced[feedId] = true;
        GameCanvas.closeDialog();
    }
}
