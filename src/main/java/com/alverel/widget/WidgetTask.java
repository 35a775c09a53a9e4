/*
 * An abstract unit of work whose single execute method is supplied by subclasses.
 */
package com.alverel.widget;

public abstract class WidgetTask {
  public abstract void execute();
}
