/*
 * Action whose run does nothing; it ignores the scene it is given.
 */
package com;

final class NoOpAction implements Action {
    NoOpAction(TableScene scene) {
    }

    public final void run() {
    }
}
