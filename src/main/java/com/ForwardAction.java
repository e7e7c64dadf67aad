/*
 * Action that only runs the wrapped target action; the menu argument is not kept.
 */
package com;

final class ForwardAction
  implements Action
{
  ForwardAction(ScrollMenu menu, Action target)
  {
    this.target = target;
  }
  
  public final void run() {
    target.run();
  }
  
  private final Action target;
}
