/*
 * Action that, when run, calls playTurn on the current TableScene.
 */
package com;

final class TablePlayAction implements Action {
    TablePlayAction(TableScene table) { 
        
    }
    
    public final void run() {        
        TableScene.current.playTurn();       
    }
    
}
