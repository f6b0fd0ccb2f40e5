/*
 * Declares the Hilt component entry point that injects AdhanSheetFragment instances.
 */
package adhan.ui.sheet;

public interface SheetComponent {
    void inject(AdhanSheetFragment fragment);
}
