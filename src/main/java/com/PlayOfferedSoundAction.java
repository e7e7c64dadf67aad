/*
 * Plays the offered sound if it is already held in the player's sound list, looked up by its id as
 * text; otherwise it asks the server for the sound. Either way it sets mode 1 and closes the
 * dialog.
 */
package com;

final class PlayOfferedSoundAction implements Action {

	private SoundPlayer player;

	private final byte soundId;

	PlayOfferedSoundAction(SoundPlayer player, byte soundId) {
		this.player = player;
		this.soundId = soundId;
	}

	public final void run() {
		int index = 0;
		if ((index = SoundPlayer.instance.indexOfSound(String.valueOf(this.soundId))) == -1) {
			MessageSender.getInstance().requestSound(this.soundId);
		} else {
			SoundPlayer.instance.playMidi((byte[]) SoundPlayer
					.getSounds(this.player).elementAt(index));
		}

		this.player.mode = 1;
		main.GameCanvas.closeDialog();
	}
}
