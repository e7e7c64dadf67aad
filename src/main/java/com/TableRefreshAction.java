package com;

/**
 * Runs tryExit on the scene that was passed to the constructor.
 */
final class TableRefreshAction implements Action {
    private TableScene table;
    
    TableRefreshAction(TableScene table) {
        this.table = table;
    }
    
    public final void run() {
        this.table.tryExit();
    }
    
}
