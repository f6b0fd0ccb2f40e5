package app.widget.db;

/**
 * Base of the generated WidgetScreenDao: the WidgetDao it serves as.
 */
public abstract class AbstractWidgetScreenDao implements WidgetDao {
}
