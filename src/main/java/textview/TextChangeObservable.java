/*
 * Turns edits of a TextView into a stream of CharSequence values. x() supplies the view's current
 * text, and each subscription through z creates a TextChangeObserver. That observer is handed to
 * the sink before it is attached as a TextWatcher, and a() detaches it.
 */
package textview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import reactive.DownstreamSink;

final class TextChangeObservable extends qf.a_2 {
    private final TextView view;

    TextChangeObservable(TextView view) {
        this.view = view;
    }

    @Override
    protected CharSequence x() {
        return view.getText();
    }

    @Override
    protected void z(DownstreamSink observer) {
        TextChangeObserver listener = new TextChangeObserver(view, observer);
        // onSubscribe comes before the watcher is attached, so the sink holds the handle before
        // any text change is forwarded.
        observer.onSubscribe(listener);
        view.addTextChangedListener(listener);
    }

    static final class TextChangeObserver extends wm.a_2 implements TextWatcher {
        private final TextView view;
        private final DownstreamSink emitter;

        TextChangeObserver(TextView view, DownstreamSink observer) {
            this.view = view;
            this.emitter = observer;
        }

        @Override
        protected void a() {
            view.removeTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Not required.
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Each change passes the whole current text, not only the edited range, and nothing is
            // passed once h() returns true.
            if (!h()) {
                emitter.onNext(charSequence);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Not required.
        }
    }
}
