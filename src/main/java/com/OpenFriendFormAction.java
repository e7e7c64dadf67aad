/*
 * Action that replaces the game screen with a form asking for a phone number to send to a friend,
 * with OK and close commands.
 */
package com;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;

final class OpenFriendFormAction implements Action {
    OpenFriendFormAction(ParkScreen parkScreen) {
    }

    public final void run() {
        Form form = new Form("Gui cho ban be");
        // Constraint 3 is TextField.PHONENUMBER, and input is limited to 50 characters.
        TextField textField = new TextField("So dien thoai", "", 50, 3);
        form.append(textField);
        form.append("Ban co the chon so dien thoai tu Menu / Danh ba");
        Command command = new Command("OK", 4, 1);
        form.addCommand(command);
        form.addCommand(new Command("Đóng", 2, 1));
        // The listener receives this action, the OK command and the field, so it can tell OK apart
        // from close.
        form.setCommandListener(new TextInputCommandListener(this, command, textField));
        Display.getDisplay(GameMidlet.midlet).setCurrent(form);
    }
}
