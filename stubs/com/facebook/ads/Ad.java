// Stand-in for the Facebook Audience Network SDK (not served by any registry): the base type of its ads.
package com.facebook.ads;

public interface Ad {
}
