package com.reactlibrary;

import android.util.Log;

import com.melrerel.push.PushData;
import com.melrerel.push.PushDataReceiver;

import org.greenrobot.eventbus.EventBus;

public class MyPushBroadcastReceiver extends PushDataReceiver {

  /**
   * Called when device receives push notification.
   *
   * @param push Push data object - {@code PushData}
   */
  @Override
  public void onPushReceived(PushData push) {
    Log.d("APX", "Push received " + push);
    // The event is forwarded to the JavaScript side before the superclass runs, with the callback
    // name as its label.
    EventBus.getDefault().post(new PushDataEvent(push, "onPushReceived"));
    super.onPushReceived(push);
  }

  /**
   * Called when user opens push notification.
   *
   * @param push Push data object - {@code PushData}
   */
  @Override
  public void onPushOpened(PushData push) {
    Log.d("APX", "Push opened " + push);
    // The label sent with each push event names the callback, so listeners can tell received,
    // opened, dismissed and silent pushes apart.
    EventBus.getDefault().post(new PushDataEvent(push, "onPushOpened"));
    super.onPushOpened(push);
  }

  /**
   * Called when user dismissed push notification.
   *
   * @param push Push data object - {@code PushData}
   */
  @Override
  public void onPushDismissed(PushData push) {
    Log.d("APX", "Push dismissed " + push);
    EventBus.getDefault().post(new PushDataEvent(push, "onPushDismissed"));
    super.onPushDismissed(push);
  }

  /**
   * Called when user receive silent push.
   *
   * @param push Push data object - {@code PushData}
   */
  @Override
  public void onSilentPush(PushData push) {
    Log.d("APX", "Push Silent " + push);
    // Silent pushes are forwarded the same way even though no notification is shown.
    EventBus.getDefault().post(new PushDataEvent(push, "onSilentPush"));
    super.onSilentPush(push);
  }
}
