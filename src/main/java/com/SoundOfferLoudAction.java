/*
 * Saves settings with 100, then runs the wrapped next action. The sound player is not kept.
 */
package com;

final class SoundOfferLoudAction implements Action {
  SoundOfferLoudAction(SoundPlayer soundPlayer, Action action) {
    this.next = action;
  }

  public final void run() {
    SettingsScreen.getInstance().saveSettings(100);
    this.next.run();
  }

  private final Action next;
}
