/*
 * Records the app's version code and a launch counter in the shared PrefsManager under the keys
 * sets_version_code and sets_start_count. Every method does nothing when no manager was supplied,
 * and writes are held until flush() persists them.
 */
package com.tornelor.rating;

public final class VersionTracker {
  protected PrefsManager preferences;

  protected VersionTracker() {
  }

  public VersionTracker(PrefsManager preferences) {
    this.preferences = preferences;
  }

  public final void setVersionCode(int versionCode) {
    if (this.preferences != null) {
      this.preferences.putInt("sets_version_code", versionCode);
    }
  }

  public final void incrementStartCount() {
    PrefsManager preferences;
    if (this.preferences != null) {
      preferences = this.preferences;
      // A missing counter reads as 0, so the first launch stores 1.
      int startCount = this.preferences != null ? this.preferences.getInt("sets_start_count", 0) : 0;
      preferences.putInt("sets_start_count", startCount + 1);
    }
  }

  public final void flush() {
    if (this.preferences != null) {
      this.preferences.flush();
    }

  }
}
