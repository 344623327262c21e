// Stand-in for the StartApp ad SDK (not served by any registry): the base type of its ads.
package com.startapp.android.publish;

public abstract class Ad {
}
