package com;

final class IdleActionB implements Action {
   IdleActionB(FarmScreen farm) {
   }

   public final void run() {
   }
}
