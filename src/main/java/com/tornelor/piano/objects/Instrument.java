/*
 * Describes a serializable keyboard instrument: its key count, start index, sound, style, pedal,
 * lock state, position and highlight coordinates. It also has a copy constructor and value-style
 * equality. Equality and hashing use id, name and sound. equals also compares lockType, so two
 * instruments that differ only in lock state are unequal but share a hash code, which the hash
 * contract allows. The nested Style type holds name, key and decor strings. LockType marks the
 * instrument as UNLOCKED or locked as PREMIUM or INVITES.
 */
package com.tornelor.piano.objects;

import java.io.Serializable;

public class Instrument implements Serializable {
	public int id;
	public int keysCount;
	public int startIndex;
	public int position;
	public String name;
	public String region;
	public String sound;
	public String style;
	public boolean pedal;
	public LockType lockType = LockType.UNLOCKED;
    public float highlightX;
	public float highlightY;
    public boolean isLongPlaying = false;

	private KeyNote[] mKeyNotes;
	public String localizedNameKey;
	private Style mStyle;

	public Instrument() {
    }


    //Copy-constructor
    public Instrument(Instrument copyInstrument) {
        // The Style object and the key-note array are copied as references, so changes to them
        // show through in both instruments.
        this.id = copyInstrument.id;
        this.keysCount = copyInstrument.keysCount;
        this.startIndex = copyInstrument.startIndex;
        this.name = copyInstrument.name;
        this.region = copyInstrument.region;
        this.sound = copyInstrument.sound;
        this.style = copyInstrument.style;
        this.pedal = copyInstrument.pedal;
        this.mStyle = copyInstrument.mStyle;
        this.mKeyNotes = copyInstrument.mKeyNotes;
        this.localizedNameKey = copyInstrument.localizedNameKey;
        this.lockType = copyInstrument.lockType;
        this.position = copyInstrument.position;
        this.highlightX = copyInstrument.highlightX;
        this.highlightY = copyInstrument.highlightY;
        this.isLongPlaying = copyInstrument.isLongPlaying;
    }

	@Override
	public String toString() {
		return "Instrument{" +
				"id=" + id +
				", keysCount=" + keysCount +
				", startIndex=" + startIndex +
				", name='" + name + '\'' +
				", region='" + region + '\'' +
				", localizedNameKey='" + localizedNameKey + '\'' +
				", sound='" + sound + '\'' +
				", style='" + style + '\'' +
				", pedal=" + pedal +
				", lockType=" + lockType.name() +
				'}';
	}

	public static class Style implements Serializable {
		public String name;
		public String key;
		public String decor;
	}

	public enum LockType {
        UNLOCKED,
        PREMIUM,
        INVITES;

        public final boolean isInvites() {
            return this == INVITES;
        }
    }

	@Override
	public int hashCode() {
		// Combines id, name and sound with the usual multiply-by-31 scheme, and a null string adds
		// 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((sound == null) ? 0 : sound.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Instrument other = (Instrument) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (sound == null) {
			if (other.sound != null)
				return false;
		} else if (!sound.equals(other.sound))
			return false;
        // lockType is compared by identity, which is exact for enum constants. hashCode leaves
        // lockType out and stays consistent, because equal objects still share id, name and sound.
        if (lockType == null) {
            if (other.lockType != null)
                return false;
        } else if (lockType != other.lockType)
            return false;
		return true;
	}

	public Style getStyle() {
		return mStyle;
	}

	public void setStyle(Style mStyle) {
		this.mStyle = mStyle;
	}

    public boolean isUnlocked() {
        return lockType == LockType.UNLOCKED;
    }

    /**
     * Spaces become underscores, so "Grand Piano" gives "Grand_Piano". name must be non-null here.
     */
    public String getNameForAnalytics() {
        String analyticsName = name.replace(" ", "_");
        return analyticsName;
    }
}
