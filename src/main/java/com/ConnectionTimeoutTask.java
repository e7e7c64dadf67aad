/*
 * Watchdog for one connection attempt. It waits 20 seconds, or less if interrupted. If the
 * connection is still connecting then, it closes the socket, sets the global timeout flag, clears
 * both state flags and tells the player.
 */
package com;

final class ConnectionTimeoutTask implements Runnable {

	private ConnectTask task;

	ConnectionTimeoutTask(ConnectTask task) {
		this.task = task;
	}

	public final void run() {
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException ex) {
		}

		if (this.task.connection.connecting) {
			try {
				NetworkConnection
						.getSocket(this.task.connection).close();
			} catch (Exception ex) {
			}

			System.out.println("TIMEOUT");
			NetworkConnection.timedOut = true;
			this.task.connection.connecting = false;
			this.task.connection.connected = false;
			main.GameCanvas.showMessage("Kết nối thất bại. Xin kiểm tra kết nối, chọn thành phố khác hoặc cập nhật lại danh sách Thành Phố.");
		}

	}
}
