/*
 * When run, prompts for a table number on the owning menu's table screen.
 */
package com;

final class GoToTableNumberAction implements Action {
  GoToTableNumberAction(TableMenu owner) {
    this.owner = owner;
  }

  public final void run() {
    TableScreen.promptTableNumber(owner.table);
  }

  private TableMenu owner;
}
