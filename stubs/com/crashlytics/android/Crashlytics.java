// Stand-in for the Crashlytics crash-report kit: passed to Fabric.with; it does nothing.
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }
}
