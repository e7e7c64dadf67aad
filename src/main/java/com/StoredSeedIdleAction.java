/*
 * Does nothing when run; the farm screen argument is not stored.
 */
package com;

final class StoredSeedIdleAction implements Action {
   StoredSeedIdleAction(FarmScreen farm) {
   }

   public final void run() {
   }
}
