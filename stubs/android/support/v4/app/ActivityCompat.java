// Replacement for the support library's ActivityCompat (the registries serve only support-v4 r7,
// which lacks it): the permission check, done by the framework.
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {
    /**
     * Needs API 23, unlike the support library's check, which also works on older releases.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
