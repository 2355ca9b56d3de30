package com.reactlibrary;

import org.greenrobot.eventbus.EventBus;

/**
 * The bus that carries push events from the app's receiver to the JavaScript side: greenrobot's
 * EventBus, one per process.
 */
public class b_2 extends EventBus {
  private static final b_2 instance = new b_2();

  private b_2() {
  }

  /** The one bus. */
  public static b_2 l() {
    return instance;
  }

  /** Posts the event to the bus's subscribers. */
  public void j(Object event) {
    post(event);
  }
}
