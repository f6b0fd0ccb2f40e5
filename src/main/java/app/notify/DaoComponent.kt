package app.notify

/** The event logged when the clock is moved just past a prayer time, so its alarm is not rescheduled. */
object DaoComponent {
    fun eventName() = "time_changed_after_prayer"
}
