package com;

import main.GameCanvas;

final class ResetCallback implements Action {
   ResetCallback(Effects effects) {
   }

   /**
    * Returns to the login screen, first dropping the connection, then clearing cached client
    * state.
    */
   public final void run() {
      NetworkConnection.getInstance().disconnect();
      GameCanvas.clearState();
      GameState.getInstance().nextHandler = null;
      LoginScreen.getInstance().onShow();
      GameCanvas.messages.removeAllElements();
      SoundPlayer.instance.close();
      WorldUpdater.update();
      ScreenManager.myList = null;
      ChatScreen.instance = null;
   }
}
