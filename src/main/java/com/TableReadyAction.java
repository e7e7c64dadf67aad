/*
 * Action that, when run, calls readyUp on the current TableScene.
 */
package com;

final class TableReadyAction implements Action {
    TableReadyAction(TableScene table) {}
    
    public final void run() {
        TableScene.current.readyUp();
    }
}
