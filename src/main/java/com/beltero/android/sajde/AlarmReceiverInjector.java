package com.beltero.android.sajde;

public interface AlarmReceiverInjector {
  /**
   * Fills the receiver's injected fields. It is called once per instance from AlarmReceiverBase.
   */
  void injectAlarmReceiver(AlarmReceiver injectee);
}
