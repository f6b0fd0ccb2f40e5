/*
 * Carries two fetch limits for remote config, both in seconds: a fetch timeout and a minimum
 * interval between fetches. Instances come only from the nested Builder. It starts with a
 * 60-second timeout and the fetch handler's default interval, lets either be overridden, and
 * copies both values into the immutable settings on build(). A Builder can be reused, since
 * build() reads its fields without changing them.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class RemoteConfigSettings {
    private final long fetchTimeoutInSeconds;
    private final long minimumFetchIntervalInSeconds;

    public long getFetchTimeoutInSeconds() {
        return this.fetchTimeoutInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return this.minimumFetchIntervalInSeconds;
    }

    private RemoteConfigSettings(RemoteConfigSettings.Builder builder) {
        super();
        this.fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        /**
         * Stays 60 seconds unless setFetchTimeoutInSeconds overrides it.
         */
        private long fetchTimeoutInSeconds = 60L;
        private long minimumFetchIntervalInSeconds;

        public Builder() {
            super();
            // The interval default is read from ConfigFetchHandler when the Builder is created, not at build().
            this.minimumFetchIntervalInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }

        public RemoteConfigSettings.Builder setFetchTimeoutInSeconds(long seconds) {
            // Zero is accepted; only a negative value throws, with the value formatted into the
            // message, e.g. -5 gives a message ending "-5 is an invalid argument".
            if (seconds >= 0L) {
                this.fetchTimeoutInSeconds = seconds;
                return this;
            } else {
                throw new IllegalArgumentException(String.format("Fetch connection timeout has to be a non-negative number. %d is an invalid argument", seconds));
            }
        }

        public RemoteConfigSettings.Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // Same non-negative rule as the timeout; both setters return this, so calls can be
            // chained before build().
            if (seconds >= 0L) {
                this.minimumFetchIntervalInSeconds = seconds;
                return this;
            } else {
                StringBuilder message = new StringBuilder("Minimum interval between fetches has to be a non-negative number. ");
                message.append(seconds);
                message.append(" is an invalid argument");
                throw new IllegalArgumentException(message.toString());
            }
        }
    }
}
