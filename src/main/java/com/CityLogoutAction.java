/*
 * Logs out from the city map: run disconnects, closes the dialog, clears the pending handler,
 * shows the login screen and resets the renderables, sound, catalogue, friend list and chat.
 */
package com;

import main.GameCanvas;

final class CityLogoutAction implements Action {
   CityLogoutAction(CityMapScene effects) {
   }

   public final void run() {
      NetworkConnection.getInstance().disconnect();
      GameCanvas.closeDialog();
      GameState.getInstance().nextHandler = null;
      LoginScreen.getInstance().onShow();
      GameCanvas.renderables.removeAllElements();
      SoundPlayer.instance.close();
      FarmCatalogue.reset();
      FriendListScreen.myList = null;
      ChatScreen.instance = null;
   }
}
