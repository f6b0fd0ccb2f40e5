/*
 * View contract for the dhikr counter screen: callers register ClickListeners, push the counter
 * value and progress or error state, and bind or update DhikrTab items by position.
 */
package app.dhikr.screen;

import app.dhikr.DhikrTab;

public interface DhikrScreen {

    void addListener(ClickListener listener);

    void setCounter(int counter);

    void reset();

    void showProgress();

    void hideProgress();

    void showError();

    void close();

    boolean isEnabled();

    void bindItem(int position, DhikrTab tab);

    void updateItem(int position, DhikrTab tab);

    boolean hasNext();

    void removeListener(ClickListener listener);

    void refresh();
}
