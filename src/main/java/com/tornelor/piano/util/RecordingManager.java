/*
 * Keeps two lists of MIDI recordings and a current selection. The first list comes from the
 * bundled data/records.json. The second is a user list persisted in a SettingsStore, where a count
 * and, per index, a song id and a file path are kept. The constructor builds the bundled list
 * first and then tries the saved list, falling back to a copy of the bundled one. Every add or
 * remove rewrites the whole stored table through syncTable.
 */
package com.tornelor.piano.util;

import com.tornelor.midi.MidiFile;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.contracts.PlayerView;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.util.StringUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.bellatix.appinnit.EventCounterKey;
import com.bellatix.appinnit.PromoEnums;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordingManager {

    private PianoGame host;
    private final List<MidiRecord> records;
    private volatile MidiRecord selected;
    private final List<MidiRecord> allRecords;
    private final PlayerView store;
    private final SettingsStore recordTable;

    public RecordingManager(PianoGame host, PlayerView store, SettingsStore recordTable) {
        this.host = host;
        this.store = store;
        this.recordTable = recordTable;
        // The store's title is used as the directory that the bundled MIDI files are read from.
        this.allRecords = loadRecords(this.store.getTitle());
        List<MidiRecord> records = loadSavedRecords();
        // A null result means nothing was saved, so the user list starts as a copy of the bundled
        // records and the title is cleared.
        if (records == null) {
            records = new ArrayList<MidiRecord>(this.allRecords);
            this.store.setTitle(null);
        } else {
            records = new ArrayList<MidiRecord>(records);
        }
        this.records = records;
        // Selection defaults to the first record and stays null when the list is empty.
        if (this.records.size() > 0) {
            this.selected = this.records.get(0);
        }
    }

    private ArrayList<MidiRecord> loadRecords(String directory) {
        ArrayList<MidiRecord> records = new ArrayList<MidiRecord>();
        JsonReader reader = new JsonReader();
        FileHandle file = Gdx.files.internal("data/records.json");
        JsonValue json = reader.parse(file.readString());

        int n = json.size;
        for (int i = 0; i < n; i++) {
            MidiRecord record = new MidiRecord();
            JsonValue arrayElement = json.get(i);

            record.setSongInfo(arrayElement.getString("name"));
            record.setFileName(arrayElement.getString("file"));
            // Runs for every entry, even one whose MIDI later fails to load, so afterwards the
            // title holds the last file name listed in the JSON.
            this.store.setTitle(record.getFileName());
            try {
                record.setMidi(new MidiFile(new File(directory + File.separator + arrayElement.getString("file"))));
                records.add(record);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    public final boolean contains(MidiRecord record) {
        return this.allRecords.contains(record);
    }

    /**
     * Rewrites the stored table from the in-memory list. The count is zeroed first, then every old
     * slot is blanked, then the current records are written and the new count is stored. Example:
     * with 5 old entries and 3 records, slots 0 to 4 are blanked, slots 0 to 2 are written, and
     * the count becomes 3.
     */
    private void syncTable() {
        this.recordTable.setHighScore(0);
        int last = this.recordTable.getLastScore();

        // flush the whole table
        for (int i = 0, n = last; i < n; i++) {
            this.recordTable.setIntValueForKey(i, "");
            this.recordTable.setKeyForIndex(i, "");
        }
        // save again
        List<MidiRecord> list = this.records;
        last = list.size();
        this.recordTable.setHighScore(last);
        for (int i = 0, n = last; i < n; i++) {
            MidiRecord record = list.get(i);
            this.recordTable.setIntValueForKey(i, record.getSongId());
            this.recordTable.setKeyForIndex(i, record.getMidi().getFile().getPath());
        }
    }


    /**
     * Returns null, not an empty list, when the stored count is zero or less; the constructor
     * relies on that to pick the bundled fallback. Entries that fail to load are skipped, so the
     * result may hold fewer than n records.
     */
    private ArrayList<MidiRecord> loadSavedRecords() {
        int n = this.recordTable.getLastScore();
        if (n > 0) {
            ArrayList<MidiRecord> rv = new ArrayList<MidiRecord>(n);
            for (int i = 0; i < n; i++) {
                MidiRecord r = loadRecord(i);
                if (r != null) {
                    rv.add(r);
                }
            }
            return rv;
        }
        return null;
    }

    private MidiRecord loadRecord(int record) {
        String path = this.recordTable.getStringAt(record);
        // An empty path or an unreadable MIDI file yields null, and the caller skips that slot.
        if (StringUtils.isEmpty(path)) return null;
        File file;
        MidiRecord rv;
        try {
            file = new File(path);
            rv = new MidiRecord(new MidiFile(file));
        } catch (IOException e) {
            return null;
        }
        String info = recordTable.getKeyAt(record);
        // Without a stored name, one is derived from the file name, e.g. "My_Song.mid" becomes "My
        // Song".
        rv.setSongInfo(StringUtils.isEmpty(info) ? file.getName().replace("_", " ").replace(".mid", "") : info);

        return rv;
    }

    public final void addRecord(MidiRecord record) {
        if (record != null) {
            List<MidiRecord> list = this.records;
            // A record already in the list (by equals) is neither added again nor resaved. The
            // saved-record event is still sent for every non-null record.
            if (!list.contains(record)) {
                list.add(record);
                this.syncTable();
            }
            this.host.userOptions.onEvent(EventCounterKey.of(PromoEnums.ScreenEvent.OnRecordSaved));
        }
    }

    public final void removeRecord(MidiRecord record) {
        if (record != null) {
            List<MidiRecord> list = this.records;
            list.remove(record);
            File file = record.getMidi().getFile();
            file.delete();
            // The selection moves to the first remaining record, or to null, whether or not the
            // removed record was the selected one.
            if (list.size() > 0) {
                this.selected = list.get(0);
            } else {
                this.selected = null;
            }
            this.syncTable();
        }
    }

    public final List<MidiRecord> getRecords() {
        // Returns the live list, so callers' changes bypass syncTable.
        return this.records;
    }

    /**
     * Finds the smallest number not yet used after the prefix among song ids. The candidates are 1
     * to n+1, so at least one is always free. Example: ids "Recording 1" and "Recording 3" among 3
     * records give candidates 1 to 4, with 1 and 3 taken, so the result is "Recording 2". A given
     * defaultName gets no added space.
     */
    public final String nextName(String defaultName) {
        String prefix = StringUtils.isEmpty(defaultName) ? "Recording " : defaultName;
        List<MidiRecord> list = this.records;
        int n = list.size();

        List<Integer> values = new ArrayList<Integer>();
        List<Integer> duplicates = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            MidiRecord record = list.get(i);
            String id = record.getSongId();
            if (id.startsWith(prefix)) {
                String suffix = id.substring(prefix.length(), id.length());
                try {
                    // Suffixes that do not parse as integers are ignored, so they never block a
                    // number.
                    int v = Integer.valueOf(suffix.trim()).intValue();
                    duplicates.add(v);
                } catch (Exception ignored) {
                    // NO OP
                }
            }
            values.add(i + 1);
        }
        values.add(n + 1);
        values.removeAll(duplicates);
        int number = 1;
        if (!values.isEmpty()) {
            number = ((Integer) Collections.min(values)).intValue();
            values.clear();
            duplicates.clear();
        }
        return prefix + number;
    }

    public static String newRecordFileName() {
        // nanoTime keeps names distinct, and spaces become underscores, e.g. "Recording_123.mid".
        return ("Recording " + System.nanoTime() + ".mid").replace(" ", "_");
    }

    public final MidiRecord getSelected() {
        return this.selected;
    }

    public final void setSelected(MidiRecord selected) {
        MidiRecord old = this.selected;
        if (old != selected) this.selected = selected;
    }

}
