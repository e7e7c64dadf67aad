/*
 * An action that does nothing when run; its farm screen argument is ignored.
 */
package com;

final class StoredFeedIdleAction implements Action {
   StoredFeedIdleAction(FarmScreen farm) {
   }

   public final void run() {
   }
}
