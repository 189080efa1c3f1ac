// Stand-in for the AdMob SDK, which no registry serves here: the initialization status (no data).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
