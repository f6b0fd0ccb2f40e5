package app.di3

import android.content.Context

import dagger.hilt.android.internal.Contexts

/**
 * Helper class to retrieve entry points from the application component.
 */
object EntryPoints {
    /**
     * Returns an entry point of the application component reached through the given context.
     *
     * @param  context Any context of the application.
     * @param  entryPoint The entry point class.
     * @return the entry point instance.
     */
    @JvmStatic
    operator fun get(context: Context, entryPoint: Class<*>): Any =
        dagger.hilt.EntryPoints.get(Contexts.getApplication(context.applicationContext), entryPoint)
}
