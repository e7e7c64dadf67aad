/*
 * Single-method callback; implementers receive a string through onText.
 */
package com;

public interface TextListener {
   void onText(String text);
}
