// Stand-in for the GSDK library, which no registry serves here: it asks no server and always
// answers "not allowed" on the main looper.
package com.thegnomom.gsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GSDK {

    private GSDK() {
    }

    public static void g(Context context, IResponseResult result) {
        new Handler(Looper.getMainLooper()).post(() -> result.onSuccess(false));
    }
}
