/*
 * Action that calls tryExit on the TableScene it was constructed with, not TableScene.current.
 */
package com;

final class TryLeaveTableAction implements Action {
    private TableScene table;
    
    TryLeaveTableAction(TableScene table) {
        this.table = table;
    }
    
    public final void run() {
        this.table.tryExit();
    }
    
}
