package com.reactlibrary;

import com.melrerel.push.PushData;

/**
 * A push event for the JavaScript side: the push and the name of the callback it came from.
 */
public class d_2 {
  private final PushData push;
  private final String name;

  public d_2(PushData push, String name) {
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
