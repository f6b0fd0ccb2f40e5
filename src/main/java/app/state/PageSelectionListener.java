/*
 * Declares a single callback that receives a selected page as an int.
 */
package app.state;

public interface PageSelectionListener {
  void onPageSelected(int page);
}
