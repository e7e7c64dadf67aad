package com;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Commands of the "Tặng game cho.." form: "OK" texts the game's download address
 * (MIDlet-Info-URL) to the number typed in, "Đóng" only goes back. Either way the game canvas
 * comes back first.
 */
final class TextInputCommandListener implements CommandListener {
    private final Command okCommand;
    private final TextField numberField;

    TextInputCommandListener(OpenFriendFormAction action, Command okCommand, TextField numberField) {
        this.okCommand = okCommand;
        this.numberField = numberField;
    }

    public final void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameMidlet.mainCanvas);
        String number = this.numberField.getString().trim();
        if (command != this.okCommand || number.length() == 0) {
            return;
        }
        GameMidlet.sendSms(GameCanvas.getURL(), "sms://" + number, new MessageSentAction(null), new SendErrorCallback(null));
    }
}
