/*
 * Reads rows of the piano table through JDBC into NoteLayout objects and indexes them by title.
 * Each row yields three layouts that share the row's text columns, each with its own block of 24
 * key cells.
 */
package com.tornelor.piano.chords

import com.tornelor.piano.objects.NoteLayout
import java.sql.Connection
import java.sql.SQLException

@Throws(SQLException::class)
fun loadChords(dbConnection: Connection): List<NoteLayout> {
    val chords = mutableListOf<NoteLayout>()
    val chordRows = dbConnection.createStatement()
        .executeQuery("SELECT * FROM piano ORDER BY id")

    val keyOffsets = ArrayList<Int>()
    var index = 0

    while (chordRows.next()) {
        // Key blocks are columns 6–29, 30–53 and 54–77. For example, "0" in columns 6 and 9 gives
        // offsets [0, 3].
        var columnOffset = 6
        repeat(3) {
            val chord = NoteLayout()
            // The index is 1-based and runs across rows: row one gives 1–3 and row two gives 4–6.
            chord.index = ++index
            chord.title = chordRows.getString(2)
            chord.subtitle = chordRows.getString(3)
            chord.author = chordRows.getString(4)
            chord.description = chordRows.getString(5)

            // Collect positional offsets of activated keys
            repeat(24) { key ->
                if ("0" == chordRows.getString(key + columnOffset)) {
                    keyOffsets.add(key)
                }
            }

            chord.noteOffsets = keyOffsets.toTypedArray()
            // The shared buffer is cleared after being copied, so the next layout starts empty.
            keyOffsets.clear()
            columnOffset += 24
            chords.add(chord)
        }
    }

    return chords
}

/**
 * Maps each chord name to the position of its first occurrence.
 */
fun indexChordsByName(chords: List<NoteLayout>): Map<String, Int> {
    val idLookupTable = mutableMapOf<String, Int>()
    for (position in chords.indices) {
        val chord = chords[position]
        val name = chord.title
        // The first occurrence wins, so titles [A, B, A] map to A→0 and B→1. These are 0-based
        // list positions, unlike the 1-based index.
        if (!idLookupTable.containsKey(name)) {
            idLookupTable[name] = position
        }
    }
    return idLookupTable
}
