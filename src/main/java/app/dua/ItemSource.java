package app.dua;

import java.util.List;

import widget.RendaTorWidget;

/**
 * Positional collection of RendaTorWidget items that supports appending and lookup by index.
 */
public interface ItemSource {
    List<RendaTorWidget> getItems();

    int indexOf(List<Integer> list);

    void addItem(RendaTorWidget rendaTorWidget);

    RendaTorWidget getItem(int i);

    int getSize(int i);
}
