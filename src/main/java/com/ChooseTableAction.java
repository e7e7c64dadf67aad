/*
 * When run, calls enterTable on the table screen captured at construction.
 */
package com;

final class ChooseTableAction implements Action {
  ChooseTableAction(TableScreen table) {
    this.table = table;
  }

  public final void run() {
    this.table.enterTable();
  }

  private TableScreen table;
}
