/*
 * Plays MIDI clips, held as byte arrays, through one MMAPI Player at a time. playMidi closes the
 * previous player before it creates the next one. addSound stores a clip under the decimal text of
 * its index and plays it at once. volume decides whether new clips start and how loud they are.
 * mode makes offerSound skip an offer, play it at once or ask through a four-choice dialog.
 */
package com;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import main.GameCanvas;

public final class SoundPlayer {
    public static SoundPlayer instance = new SoundPlayer();
    private Player player;
    /**
     * soundNames and sounds are parallel: position i in one names the clip at position i in the
     * other.
     */
    private Vector soundNames;
    private Vector sounds;
    private int volume;
    /**
     * With 0, offerSound ignores offers and with 1 it plays them at once. Any other value,
     * including the initial -1, asks first.
     */
    int mode = -1;

    public final void offerSound(String name, byte index) {
        if (this.mode == 0) {
            return;
        }
        PlayOfferedSoundAction command = new PlayOfferedSoundAction(this, index);
        if (this.mode == 1) {
            command.run();
            return;
        }
        Vector vector = new Vector();
        vector.addElement(new MenuItem("Nghe vừa", new SoundOfferMediumAction(this, command)));
        vector.addElement(new MenuItem("Nghe lớn", new SoundOfferLoudAction(this, command)));
        vector.addElement(new MenuItem("Không", new SoundOfferRefuseAction(this)));
        vector.addElement(new MenuItem("Nghe nhỏ", new SoundOfferQuietAction(this, command)));
        GameCanvas.showDialog(name, vector);
    }

    /**
     * Linear search that returns the position in both vectors, or -1. Names are String.valueOf of
     * the index given to addSound, so index 7 is found under "7".
     */
    public final int indexOfSound(String name) {
        if (this.soundNames == null) {
            this.soundNames = new Vector();
        }
        for (int i = 0; i < this.soundNames.size(); i++) {
            if (((String) this.soundNames.elementAt(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public final void addSound(byte[] data, byte index) {
        try {
            if (this.sounds == null) {
                this.sounds = new Vector();
                this.soundNames = new Vector();
            }
            this.soundNames.addElement(String.valueOf(index));
            this.sounds.addElement(data);
            instance.playMidi(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reference is kept after closing, so later calls see a CLOSED player, not null.
     */
    public final void close() {
        if (this.player == null) {
            return;
        }
        // Only a running player is stopped before close.
        if (this.player.getState() == Player.STARTED) {
            try {
                this.player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        this.player.close();
    }

    /**
     * The level is volume times 20, so volume 3 gives 60. With volume 0 the clip is created but
     * not started.
     */
    public final void playMidi(byte[] data) {
        try {
            close();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            this.player = Manager.createPlayer(byteArrayInputStream, "audio/midi");
            this.player.setLoopCount(1);
            byteArrayInputStream.close();
            if (this.volume > 0) {
                this.player.start();
                ((VolumeControl) this.player.getControl("VolumeControl")).setLevel(this.volume * 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is stored even when there is no player, so the next playMidi uses it.
     */
    public final void setVolume(int v) {
        // A closed player is skipped.
        if (this.player != null && this.player.getState() != Player.CLOSED) {
            try {
                if (v > 0) {
                    this.player.start();
                    ((VolumeControl) this.player.getControl("VolumeControl")).setLevel(v * 20);
                } else {
                    this.player.stop();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        this.volume = v;
    }

    static Vector getSounds(SoundPlayer soundPlayer) {
        return soundPlayer.sounds;
    }
}
