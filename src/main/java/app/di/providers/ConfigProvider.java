package app.di.providers;

import app.permissions.PermissionTypes;

public final class ConfigProvider implements cm.d_2 {

    public static PermissionTypes provideConfig() {
        return (PermissionTypes) cm.c_2.c(ButtonIcon.INSTANCE.provideConfig());
    }

    @Override
    public PermissionTypes get() {
        return provideConfig();
    }
}
