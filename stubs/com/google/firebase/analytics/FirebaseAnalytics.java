package com.google.firebase.analytics;

/**
 * Plain stand-in for Firebase Analytics, written from its callers: the app only declares a field
 * of this type, so nothing is recorded.
 */
public final class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }
}
