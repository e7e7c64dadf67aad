/*
 * Action that, when run, refreshes the layout of whichever TableScene is current.
 */
package com;

final class TableContinueAction implements Action {
    TableContinueAction(TableScene table) { }
    
    public final void run() {        
        TableScene.current.refreshLayout();       
    }
}
