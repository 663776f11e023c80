package cn.evmeto.traffic;

import android.app.Application;
import android.content.Context;

/**
 * The application: the one instance that the app's code reaches as {@code instance},
 * {@code getInstance()}, {@code app()}, {@code appContext()} and {@code getAppContext()}.
 */
public class EvmeToApplication extends Application {
    /**
     * Null until onCreate runs, so none of the accessors below may be used before that.
     */
    public static EvmeToApplication instance;

    public static EvmeToApplication getInstance() {
        return instance;
    }

    public static EvmeToApplication app() {
        return instance;
    }

    /**
     * Throws NullPointerException when called before onCreate has set instance.
     */
    public static Context appContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate() so the instance is published only once the base setup has
        // run.
        instance = this;
    }
}
