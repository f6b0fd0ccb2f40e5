package app.listener

internal class ListenerHolder {

    private val listeners = ArrayList<ViewListener>()

    fun addListener(listener: ViewListener) {
        listeners.add(listener)
    }

    // Notifies listeners from the most recently added to the first.
    fun notifyListeners() {
        // Reverse index order lets a listener remove itself in onChanged without skipping the
        // rest.
        for (i in listeners.indices.reversed()) {
            listeners[i].onChanged()
        }
    }

    fun removeListener(listener: ViewListener) {
        listeners.remove(listener)
    }
}
