/*
 * Part of the stand-in for the game's server: the interface of its parts.
 */
package server;

import java.io.IOException;

/** One part of the stand-in server: answers the requests it knows, returns false for the others. */
interface Service {
	boolean handle(Session session, int cmd, Packet.In in) throws IOException;

	/** The session's connection has closed. */
	void left(Session session);
}
