/*
 * Implements DatabaseHandler for the chord screen. openConnection opens a JDBC connection to a
 * SQLite file in the activity's database directory, first copying a bundled asset there if the
 * file is missing. The other four methods forward straight to the activity's ChordListController.
 * The activity is held weakly for the connection, but the controller is fetched once in the
 * constructor and held strongly.
 */
package com.tornelor.resolver;

import com.tornelor.lib.util.IoUtils;
import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.contracts.DatabaseHandler;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.ui.ChordListController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChordDatabase implements DatabaseHandler {

    @Override
    public final Connection openConnection() throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
        BaseActivity activityAvailable = this.activityRef.get();
        // A collected activity yields null instead of a connection, so callers must handle null.
        if (activityAvailable == null) return null;

        File dbFile = activityAvailable.getDatabasePath("chords.sqlite");
        Intrinsics.checkExpressionValueIsNotNull(dbFile, "dbFile");
        String dbPath = dbFile.getAbsolutePath();
        // The asset copy runs only when the file is absent, so an existing database file is kept
        // and not overwritten here.
        if (!dbFile.exists()) {
            IoUtils.copyAssetToFile(activityAvailable, "data/chords.sqlite", dbPath);
        }

        String connectionUrl = "jdbc:sqldroid:" + dbPath;
        // Loads and instantiates the driver class by name so it is in place before DriverManager
        // resolves the jdbc:sqldroid URL; an absent class throws ClassNotFoundException.
        Class.forName("org.sqldroid.SQLDroidDriver").newInstance();
        return DriverManager.getConnection(connectionUrl);
    }

    @Override
    public final void saveAll(List<? extends NoteLayout> chords) {
        Intrinsics.checkParameterIsNotNull(chords, "chords");
        this.chordListManager.showChords(chords);
    }

    @Override
    public final void createTables() {
        this.chordListManager.showList();
    }

    @Override
    public final void deleteById(int id) {
        this.chordListManager.selectItem(id);
    }

    @Override
    public final void closeConnection() {
        this.chordListManager.hideList();
    }

    public ChordDatabase(BaseActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activityRef = new WeakReference<>(activity);
        // getScoreView supplies the ChordListController that every forwarding method uses.
        ChordListController chordListController = activity.getScoreView();
        Intrinsics.checkExpressionValueIsNotNull(chordListController, "activity.chordListManager");
        this.chordListManager = chordListController;
    }

    public static final ConstructorMarker DEFAULT = new ConstructorMarker();

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }
    }

    private final WeakReference<BaseActivity> activityRef;
    private final ChordListController chordListManager;
}
