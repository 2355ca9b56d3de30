package com.reactlibrary;

import com.melrerel.push.PushData;

/**
 * A push event for the JavaScript side: the push and the name of the callback it came from.
 */
public class PushDataEvent {
  /**
   * Both fields are set once in the constructor and stored as given, null included.
   */
  private final PushData push;
  private final String name;

  public PushDataEvent(PushData push, String name) {
    this.push = push;
    this.name = name;
  }

  public PushData getPush() {
    return push;
  }

  public String getName() {
    return name;
  }
}
