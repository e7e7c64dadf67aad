package com;

final class SendChatAction implements Action {

    SendChatAction(CityMapScene citymapscene)
    {
    }

    /**
     * Sends 6 with an empty text; the screen argument is unused.
     */
    public final void run()
    {
        MessageSender.getInstance().send((byte)6, "");
    }
}
