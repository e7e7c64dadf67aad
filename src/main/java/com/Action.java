/*
 * Parameterless callback handed to button items; run performs the command.
 */
package com;

public interface Action {
   void run();
}
