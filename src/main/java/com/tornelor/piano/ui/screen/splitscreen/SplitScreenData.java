/*
 * Holds a song plus the two analytics sources that go with it to the split screen. The constructor
 * rejects null for all three fields. equals, hashCode and toString all work over the same three
 * fields, so two instances built from equal parts compare and hash alike.
 */
package com.tornelor.piano.ui.screen.splitscreen;

import com.tornelor.piano.analytics.completeandpromosongevent.PromoSongScreenEventSource;
import com.tornelor.piano.analytics.navigation.NavigationSource;
import com.tornelor.piano.content.models.Song;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class SplitScreenData implements Serializable {
   private final Song song;
   private final PromoSongScreenEventSource source;
   private final NavigationSource unlockSongSource;

   /**
    * Each argument goes through Intrinsics.checkParameterIsNotNull, which throws if it is null, so
    * the fields are never null after construction.
    */
   public SplitScreenData(Song song, PromoSongScreenEventSource source, NavigationSource unlockSongSource) {
      Intrinsics.checkParameterIsNotNull(song, "song");
      Intrinsics.checkParameterIsNotNull(source, "source");
      Intrinsics.checkParameterIsNotNull(unlockSongSource, "unlockSongSource");
      this.song = song;
      this.source = source;
      this.unlockSongSource = unlockSongSource;
   }

   public final Song getSong() {
      return this.song;
   }

   public final PromoSongScreenEventSource getSource() {
      return this.source;
   }

   public final NavigationSource getUnlockSongSource() {
      return this.unlockSongSource;
   }

   /**
    * The same reference returns true at once. Otherwise the other object must be a SplitScreenData
    * whose three fields each match by Intrinsics.areEqual, a null-safe equals.
    */
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof SplitScreenData) {
            SplitScreenData data = (SplitScreenData)other;
            if(Intrinsics.areEqual(this.song, data.song) && Intrinsics.areEqual(this.source, data.source) && Intrinsics.areEqual(this.unlockSongSource, data.unlockSongSource)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      Song song = this.song;
      int songHash;
      if(song != null) {
         songHash = song.hashCode();
      } else {
         songHash = 0;
      }

      int sourceHash = 0;
      PromoSongScreenEventSource source = this.source;
      if(source != null) {
         sourceHash = source.hashCode();
      }

      int unlockSongSourceHash = 0;
      NavigationSource unlockSongSource = this.unlockSongSource;
      if(unlockSongSource != null) {
         unlockSongSourceHash = unlockSongSource.hashCode();
      }

      // Standard 31-multiplier mix in field order; for example, field hashes 1, 2 and 3 give (1*31
      // + 2)*31 + 3 = 1026.
      return (songHash * 31 + sourceHash) * 31 + unlockSongSourceHash;
   }

   public String toString() {
      return "SplitScreenData(song=" + this.song + ", source=" + this.source + ", unlockSongSource=" + this.unlockSongSource + ")";
   }
}
