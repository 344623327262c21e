// Stand-in for the Fabric crash and analytics SDK (not served by any registry): a kit's file store (callers only hold it).
package io.fabric.sdk.android.services.persistence;

public interface FileStore {
}
