/*
 * Splits a song name of the form "title - author" into a title and an author, and builds a display
 * name from them. A null name yields empty strings.
 */
package com.tornelor.piano.content.models

// Splits "title - author" and returns the part at index i, or the fallback
private fun splitPart(i: Int, s1: String?, s2: String?) = s1
    ?.let { str ->
        if (str.isBlank() || !str.contains(" - ")) {
            null
        } else {
            // For "Title - Author" this gives [Title, Author]. For "A - B - C", index 1 is "B".
            Regex(" - ").split(str).dropLastWhile { it.isEmpty() }
        }
    }
    ?.takeIf { parts ->
        parts.size > i
    }
    ?.get(i) ?: s2 ?: ""

class SongDetails(private val name: String?) {
    val nameOrEmpty
        get() = name ?: ""

    /**
     * Without " - ", the author falls back to the whole name, while the title falls back to an
     * empty string.
     */
    val author get() = splitPart(1, name, name)
    val title get() = splitPart(0, name, "")

    fun getDisplayName(lockType: SongLockType, secretSongText: String): String {
        return if (lockType == SongLockType.HIDDEN) {
            secretSongText
        } else {
            "\"${author}\""
        }
    }

    companion object
}
