/*
 * Asks the platform to open the stored URL and then ends the midlet. If the platform throws
 * ConnectionNotFoundException, notifyDestroyed is skipped and the game keeps running.
 */
package com;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameMidlet;

final class OpenUrlAction implements Action {
    private final String url;

    OpenUrlAction(RechargeScreen screen, String url_)
    {
        url = url_;
    }

    public final void run()
    {
        try
        {
            GameMidlet.midlet.platformRequest(url);
            GameMidlet.midlet.notifyDestroyed();
        }
        catch(ConnectionNotFoundException e)
        {
        }
    }
}
