package com;

final class ClosePanelAction implements Action {
    private ItemSelectScreen panel;

    ClosePanelAction(ItemSelectScreen panel_)
    {
        panel = panel_;
    }

    /**
     * Passes the stored panel to the static activateSelected.
     */
    public final void run()
    {
        ItemSelectScreen.activateSelected(panel);
    }
}
