package com;

final class TableHintAction implements Action {
    /**
     * The argument is unused; execution acts on TableScene.current.
     */
    TableHintAction(TableScene table) { }
    
    public final void run() {        
        TableScene.current.refreshLayout();       
    }
}
