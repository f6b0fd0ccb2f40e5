/*
 * Contract the receiver base casts its component to for injection.
 */
package com.beltero.android.sajde;

public interface AlarmInitReceiverInjector {
  void injectAlarmInitReceiver(AlarmInitReceiver injectee);
}
