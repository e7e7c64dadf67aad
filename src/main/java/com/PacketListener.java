package com;

/**
 * Receives the packets of one service. GameState passes every packet that is not one of its own
 * global commands to the single installed listener (GameState.nextHandler).
 */
public interface PacketListener {

	void handle(DataPacket message);
}
