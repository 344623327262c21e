// Stand-in for the Fabric crash and analytics SDK (not served by any registry): the base type of the kits Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
