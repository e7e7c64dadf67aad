/*
 * Opens the item select screen with a single "Bản thân" tab whose list holds the local player's
 * action button.
 */
package com;

import java.util.Vector;

import main.GameMidlet;

final class FarmSelfInfoAction implements Action {

		FarmSelfInfoAction(FarmScreen farmScreen){
		}

		public final void run() {
			Vector v = new Vector();
			String[] cmd = new String[]{"Bản thân"};
			// Has one slot to match the one command; that entry stays null.
			Vector[] items = new Vector[1];
			v.addElement(ParkScreen.getActionButton(GameMidlet.localPlayer));
			
			ItemSelectScreen.getInstance().setup(cmd, items, v);
			ItemSelectScreen.getInstance().onShow();
		}
	}
