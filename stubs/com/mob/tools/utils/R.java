// Stand-in for MobTools' R helper: finds the app's resources by name.
package com.mob.tools.utils;

import android.content.Context;

public class R {
    /** 0 when the app has no string of that name. */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
