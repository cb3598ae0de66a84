/* Stand-in for the Facebook Audience Network SDK: an ad that a listener is told about. */
package com.facebook.ads;

/**
 * Empty in this stub; the SDK's Ad also declares destroy and getPlacementId.
 */
public interface Ad {
}
