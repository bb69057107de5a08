/*
 * Song entry from content JSON that also carries local state (purchase flag, file version, local
 * path) and lazily built details. Sorting puts higher priority first and then orders by the
 * details name. The effective lock comes from the purchase flag and the ad lock together.
 */
package com.tornelor.piano.content.models;

import com.google.gson.annotations.SerializedName;

public final class Song implements Comparable<Song> {
    @SerializedName("title")
    private String title;
    @SerializedName("priority")
    private int priority;
    @SerializedName("badge_new")
    private boolean badgeNew;
    /**
     * Defaults to UNLOCKED when ads_lock is absent.
     */
    @SerializedName("ads_lock")
    private SongLockType adsLock = SongLockType.UNLOCKED;

    private boolean purchased;
    private int fileVersion;

    private String localPath;

    private SongDetails details;

    @Override
    public int compareTo(Song other) {
        // Subtracting this priority from the other's sorts higher priorities first: with this 5
        // and other 2, 2 - 5 = -3, so this song comes first. Equal priorities fall through to the
        // name comparison.
        int priorityDifference = other.priority - priority;
        if (priorityDifference != 0) {
            return priorityDifference;
        }

        return getDetails().getNameOrEmpty().compareTo(other.getDetails().getNameOrEmpty());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SongLockType getAdsLock() {
        return adsLock;
    }

    public void setAdsLock(SongLockType adsLock) {
        this.adsLock = adsLock;
    }

    public boolean isBadgeNew() {
        return badgeNew;
    }

    public void setLocalPath(String path) {
        localPath = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public String getDisplayName() {
        return getDetails().getAuthor();
    }

    public String getSortKey() {
        return getDetails().getNameOrEmpty();
    }

    public String getSubtitle() {
        return getDetails().getTitle();
    }

    public SongLockType getEffectiveLockType() {
        // A purchase overrides any ad lock.
        if (purchased) {
            return SongLockType.UNLOCKED;
        }

        return adsLock;
    }

    public boolean isPremiumLocked() {
        // True only while unpurchased and locked as PREMIUM; UNLOCKED or any other lock type
        // returns false.
        return !purchased && adsLock == SongLockType.PREMIUM;
    }

    public void markPurchased(boolean purchased) {
        this.purchased = true;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public SongDetails getDetails() {
        // Builds SongDetails from the title on the first call and caches it, so a later setTitle
        // does not change details already built.
        if (details != null) {
            return details;
        }
        return details = new SongDetails(title);
    }

    @Override
    public boolean equals(Object o) {
        // Compares title, priority, new badge and ad lock only, and returns false whenever this
        // song's title is null.
        if (o == null || !(o instanceof Song) || title == null) {
            return false;
        }
        return title.equals(((Song) o).title) &&
                priority == ((Song) o).priority &&
                badgeNew == ((Song) o).badgeNew &&
                adsLock == ((Song) o).adsLock;
    }

    @Override
    public int hashCode() {
        // Folds title, ad lock, priority, badge and purchase flag with the multiply-by-31 scheme;
        // a null title contributes 0.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + adsLock.hashCode();
        result = 31 * result + priority;
        result = 31 * result + ((Boolean) badgeNew).hashCode();
        result = 31 * result + ((Boolean) purchased).hashCode();
        return result;
    }
}
