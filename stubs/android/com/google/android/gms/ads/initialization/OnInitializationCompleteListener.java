// Stand-in for the AdMob SDK, which no registry serves here: the initialization callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
