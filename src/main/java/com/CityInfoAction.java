/*
 * Sends message type 6 with an empty text and ignores the scene.
 */
package com;

final class CityInfoAction implements Action {

    CityInfoAction(CityMapScene citymapscene)
    {
    }

    public final void run()
    {
        MessageSender.getInstance().send((byte)6, "");
    }
}
