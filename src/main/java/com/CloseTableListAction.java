/*
 * When run, passes the captured table screen to TableScreen.requestRoomList.
 */
package com;

final class CloseTableListAction implements Action {
  CloseTableListAction(TableScreen table) {
    this.table = table;
  }

  public final void run() {
    TableScreen.requestRoomList(this.table);
  }

  private TableScreen table;
}
