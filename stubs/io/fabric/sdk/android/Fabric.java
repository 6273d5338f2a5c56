// Stand-in for the crash-reporting SDK's entry point (no registry here serves it): it takes the kits
// and does nothing more.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
