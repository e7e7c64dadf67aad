package com;

final class TableDealAction implements Action {
    /**
     * The argument is unused; execution acts on TableScene.current.
     */
    TableDealAction(TableScene table) {}
    
    public final void run() {
        TableScene.current.readyUp();
    }
}
