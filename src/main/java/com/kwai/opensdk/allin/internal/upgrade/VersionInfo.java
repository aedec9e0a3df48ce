/*
 * Immutable data for one offer; the listener gets the same object back in onDownload and
 * onInstall.
 */
package com.kwai.opensdk.allin.internal.upgrade;

/**
 * The update that the dialogs offer: its description, its size in bytes and whether it is forced.
 */
public final class VersionInfo {
    private final String description;
    private final long size;
    private final boolean force;

    /**
     * Nothing is checked here, and the tests pass a null description.
     */
    public VersionInfo(String description, long size, boolean force) {
        this.description = description;
        this.size = size;
        this.force = force;
    }

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return size;
    }

    public boolean isForce() {
        return force;
    }
}
