package receiver;

/**
 * Fills the fields of a receiver built on BaseBroadcastReceiver.
 */
public interface ReceiverInjector {
  void injectReceiver(BaseBroadcastReceiver receiver);
}
