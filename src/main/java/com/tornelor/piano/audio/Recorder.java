/*
 * Captures live key and pedal input as timed events on one MIDI track and turns it into a
 * MidiRecord. startRecording must come first, since the record methods throw until it has run.
 * stopRecording ends the take and builds the file from the title and author last given to setInfo.
 */
package com.tornelor.piano.audio;

import com.tornelor.midi.MidiFile;
import com.tornelor.midi.MidiTrack;
import com.tornelor.midi.event.ControlEvent;
import com.tornelor.midi.event.NoteEvent;
import com.tornelor.midi.event.NoteOffEvent;
import com.tornelor.midi.event.NoteOnEvent;
import com.tornelor.piano.objects.MidiRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Recorder {

  private long startTime;

  private boolean recording;

  private MidiTrack sequence;

  private String title;

  private String author;

  public void startRecording() {
    recording = true;
    sequence = new MidiTrack();
    startTime = System.currentTimeMillis();
  }

  public void recordNote(int note, int velocity) {
    if (!recording) {
      throw new IllegalStateException("Recording was not started");
    }
    // Elapsed time is scaled by 1.0416667 before it is used as the event time, so 960 ms becomes
    // 1000.
    long millisFromStart = (long) ((System.currentTimeMillis() - startTime) * 1.0416667F);
    // Zero or negative velocity is stored as a note-off with velocity 0.
    NoteEvent event = velocity > 0
        ? new NoteOnEvent(millisFromStart, 0, note, velocity)
        : new NoteOffEvent(millisFromStart, 0, note, 0);
    sequence.insertEvent(event);
  }

  public void recordSustain(int velocity) {
    if (!recording) {
      throw new IllegalStateException("Recording was not started");
    }
    long millisFromStart = (long) ((System.currentTimeMillis() - startTime) * 1.0416667F);
    // Controller 64 is the MIDI sustain pedal; velocity is sent as its value.
    ControlEvent pedalEvent = new ControlEvent(millisFromStart, 0, 64, velocity);
    sequence.insertEvent(pedalEvent);
  }

  public MidiRecord stopRecording() {
    if (recording) {
      recording = false;
      List<MidiTrack> musicTrack = new ArrayList<>();
      musicTrack.add(sequence);
      try {
        MidiFile midiFile = MidiFile.create(title, musicTrack);
        MidiRecord midiRecord = new MidiRecord(midiFile);
        midiRecord.setSongInfo(author);
        return midiRecord;
      } catch (IOException e) {
        // Returns null both here and when no take is running, so callers cannot tell the two cases
        // apart.
        return null;
      }
    } else {
      return null;
    }
  }

  public boolean isRecording() {
    return recording;
  }

  public void setInfo(String title, String author) {
    this.title = title;
    this.author = author;
  }
}
