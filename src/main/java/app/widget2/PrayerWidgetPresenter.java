/*
 * Presenter for the prayer widget; it declares no members, so all behavior comes from
 * BasePresenter.
 */
package app.widget2;

import ui.base.BasePresenter;
import ui.base.PresenterContract;

public final class PrayerWidgetPresenter extends BasePresenter implements PresenterContract {
}
