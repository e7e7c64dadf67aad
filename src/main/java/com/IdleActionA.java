package com;

final class IdleActionA implements Action {
   IdleActionA(FarmScreen farm) {
   }

   public final void run() {
   }
}
