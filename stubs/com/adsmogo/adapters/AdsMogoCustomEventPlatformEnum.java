// Stand-in for the AdsMogo ad SDK's custom-event platforms; the app only names the type.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
