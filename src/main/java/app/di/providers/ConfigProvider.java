/*
 * Supplies the PermissionTypes binding by delegating to ButtonIcon.INSTANCE. Dagger's provides
 * check throws if that returns null.
 */
package app.di.providers;

import app.permissions.PermissionTypes;

public final class ConfigProvider implements dagger.internal.Factory {

    public static PermissionTypes provideConfig() {
        return (PermissionTypes) dagger.internal.Preconditions.checkNotNullFromProvides(ButtonIcon.INSTANCE.provideConfig());
    }

    @Override
    public PermissionTypes get() {
        return provideConfig();
    }
}
