package textview;

import android.widget.TextView;

/**
 * Abstract, so it cannot be instantiated. It only holds the factory.
 */
public abstract class TextChanges {

    /**
     * Create an observable of character sequences for text changes on {@code view}.
     */
    public static qf.a_2 create(TextView view) {
        rf.b_2.b(view, "view == null");
        return new TextChangeObservable(view);
    }
}
