package billingdi;

import com.beltero.android.sajde.billing.BillingActivity;

public interface BillingActivityInjector {
  /**
   * Fills the injected fields of the given BillingActivity; called once from BillingBaseActivity.
   */
  void injectBillingActivity(BillingActivity billingActivity);
}
