package com.parse;

/**
 * Robolectric makes a new application for every test, while Parse keeps the first one it was
 * initialised with; this forgets it, so the next test's BaseApplication initialises Parse anew.
 */
public class ParseReset {

    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
