/*
 * Resolves resources by name at run time through Resources.getIdentifier; each public method only
 * fixes the resource type.
 */
package com.kwai.opensdk.allin.internal.utils;

import android.content.Context;

/**
 * Looks resource ids up by name in the context's own package, where the app merges this library's
 * resources.
 */
public final class ResUtil {
    private ResUtil() {
    }

    public static int getLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getString(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        // Returns 0 when no resource has that name and type, so a wrong name only shows up when
        // the id is used.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
