/*
 * When run, passes the stored panel to ItemSelectScreen.activateSelected.
 */
package com;

final class ItemSelectChooseAction implements Action {
    private ItemSelectScreen panel;

    ItemSelectChooseAction(ItemSelectScreen panel_)
    {
        panel = panel_;
    }

    public final void run()
    {
        ItemSelectScreen.activateSelected(panel);
    }
}
