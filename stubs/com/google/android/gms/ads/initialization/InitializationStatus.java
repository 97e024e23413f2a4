// Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no network, no ads.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
