package com;

/**
 * Delegates to enterTable on the table given at construction.
 */
final class TableCloseAction2 implements Action {
  TableCloseAction2(TableScreen table) {
    this.table = table;
  }

  public final void run() {
    this.table.enterTable();
  }

  private TableScreen table;
}
