// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served): loads and shows nothing;
// loading never delivers an ad.
package com.facebook.ads;

/** Any Audience Network ad. */
public interface Ad {
}
