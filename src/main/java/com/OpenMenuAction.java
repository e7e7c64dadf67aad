package com;

final class OpenMenuAction implements Action {
    OpenMenuAction(CityMapScene citymapscene)
    {
    }

    /**
     * Ignores its screen and shows the settings singleton.
     */
    public final void run()
    {
        SettingsScreen.getInstance().onShow();
    }
}
