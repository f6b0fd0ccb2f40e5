package app.dua;

import java.util.List;

import widget.RendaTorWidget;

/**
 * Stored RendaTorWidget items: listing, adding, lookup by widget id and deletion by widget id.
 */
public interface ItemSource {
    List<RendaTorWidget> getItems();

    int deleteByIds(List<Integer> ids);

    void addItem(RendaTorWidget rendaTorWidget);

    RendaTorWidget getItem(int id);

    int deleteById(int id);
}
