package com;

final class TableSkipAction implements Action {
    /**
     * The argument is unused; execution acts on TableScene.current.
     */
    TableSkipAction(TableScene table) { 
        
    }
    
    public final void run() {        
        TableScene.current.onUpdate();       
    }
    
}
