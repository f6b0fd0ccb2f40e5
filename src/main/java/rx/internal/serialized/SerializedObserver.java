/*
 * Wraps a DownstreamSink so that onNext, onComplete and onError calls from several threads reach
 * it one at a time. The caller that sets emitting under the lock delivers its signal outside the
 * lock and then runs drainQueue, while callers that find emitting set only append to queue. Once
 * terminated is set, later signals return early, and errors arriving after that go to
 * ErrorPlugins. onSubscribe must run first, since dispose and isDisposed read upstream.
 */
package rx.internal.serialized;

import signals.ArrayBuffer;
import signals.Signals;
import plugins.ErrorPlugins;
import sinks.DownstreamSink;
import disposables.Disposable;
import util.ObjectsUtil;

/**
 * Serializes signals to a downstream sink; signals arriving while another one is
 * being delivered are queued and drained by the emitting thread.
 */
public final class SerializedObserver implements DownstreamSink, Disposable {

    final DownstreamSink downstream;

    /**
     * When false, an error arriving during emission is put at the front of the queue and overtakes
     * queued items; when true, it is appended after them.
     */
    final boolean delayErrors;

    /**
     * True while one caller owns delivery; it is read and written only under this object's lock.
     */
    boolean emitting;

    ArrayBuffer queue;

    /**
     * Volatile so the unlocked early checks see a termination set by another thread; every method
     * checks it again under the lock.
     */
    volatile boolean terminated;

    Disposable upstream;

    public SerializedObserver(DownstreamSink downstream) {
        this(downstream, false);
    }

    /**
     * Takes the whole queue under the lock and replays it outside the lock. An empty queue clears
     * emitting and hands ownership back. When accept returns true, the method returns with
     * emitting still set, so no other caller starts delivering.
     */
    void drainQueue() {
        ArrayBuffer q;
        for (;;) {
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                // Clearing the field before the lock is released lets new signals start a fresh
                // buffer while this batch is replayed.
                queue = null;
            }

            if (q.accept(downstream)) {
                return;
            }
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        if (ObjectsUtil.validate(this.upstream, s)) {
            this.upstream = s;

            // Downstream receives this wrapper rather than upstream, so its dispose and isDisposed
            // calls are forwarded to upstream from here.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public void onNext(Object t) {
        if (terminated) {
            return;
        }
        // A null item disposes upstream and is turned into an error, so it never reaches
        // downstream as an item.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));

            return;
        }
        synchronized (this) {
            // Checked again because another thread may have terminated between the unlocked check
            // and taking the lock.
            if (terminated) {
                return;
            }
            if (emitting) {
                ArrayBuffer q = queue;
                if (q == null) {
                    q = new ArrayBuffer(4);
                    queue = q;
                }
                q.add(Signals.next(t));
                return;
            }

            // This caller now owns delivery; the item is sent after the lock is released, so
            // downstream never runs while the lock is held.
            emitting = true;
        }

        downstream.onNext(t);

        // Replays anything other threads queued during the delivery above before giving up
        // ownership.
        drainQueue();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void onComplete() {
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            // While another caller is emitting, completion is queued behind pending items instead
            // of being delivered now.
            if (emitting) {
                ArrayBuffer q = queue;
                if (q == null) {
                    q = new ArrayBuffer(4);
                    queue = q;
                }
                q.add(Signals.complete());
                return;
            }
            // emitting stays true after completion and no drain follows, so nothing is delivered
            // after onComplete.
            terminated = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (terminated) {
            ErrorPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (terminated) {
                reportError = true;
            } else
            if (emitting) {
                terminated = true;
                ArrayBuffer q = queue;
                if (q == null) {
                    q = new ArrayBuffer(4);
                    queue = q;
                }
                Object err = Signals.error(t);
                // Example: with next(a) and next(b) queued, delayErrors true gives [a, b, error]
                // and false gives [error, a, b].
                if (delayErrors) {
                    q.add(err);
                } else {
                    q.addFirst(err);
                }
                return;
            } else {
                terminated = true;
                emitting = true;
                reportError = false;
            }
        }

        // reportError is decided under the lock but acted on after it is released, so neither
        // ErrorPlugins nor downstream runs while the lock is held.
        if (reportError) {
            ErrorPlugins.onError(t);
        } else {
            downstream.onError(t);
        }
    }

    /**
     * The one-argument constructor passes false, so by default errors jump ahead of queued items.
     */
    public SerializedObserver(DownstreamSink downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayErrors = delayError;
    }
}
