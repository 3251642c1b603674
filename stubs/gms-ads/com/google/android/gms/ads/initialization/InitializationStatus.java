/* Stand-in for the ads SDK's start-up status (see AdView). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
