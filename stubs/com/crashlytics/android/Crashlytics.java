// Stand-in for the crash-reporting kit (no registry here serves it): it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
