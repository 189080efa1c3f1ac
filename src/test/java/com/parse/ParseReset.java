package com.parse;

/**
 * Robolectric makes a new application for every test, while Parse keeps the first one it was
 * initialised with; reset() forgets it, so the next test's BaseApplication initialises Parse anew.
 */
public class ParseReset {

    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
        ParseRequest.setDefaultInitialRetryDelay(ParseRequest.DEFAULT_INITIAL_RETRY_DELAY);
    }

    /** Parse retries a request that finds no server after 1 s, 2 s, 4 s...; this makes it 1 ms. */
    public static void retryAtOnce() {
        ParseRequest.setDefaultInitialRetryDelay(1);
    }
}
