/*
 * Asks the platform to open the terms page, then exits the MIDlet; if the request fails, it prints
 * the error and keeps running.
 */
package com;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameMidlet;

final class OpenTermsCommand implements Action {
	OpenTermsCommand(LoginScreen screen) {
	}

	public final void run() {
		try {
			GameMidlet.midlet.platformRequest("http://portal.example/dieukhoan.htm");
			GameMidlet.midlet.notifyDestroyed();
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}
	}
}
