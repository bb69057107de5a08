/*
 * Reorders and rewrites a few specific code points so that marks appear before the character they
 * follow in the source, and builds the deduplicated set of visible characters used by a set of
 * localized texts.
 */
@file:JvmName("TextShaper")

package com.tornelor.customlocalization.util

import com.tornelor.customlocalization.localizer.Localizer

fun normalizeScript(string: String): String {
    //Bengali script contains a lot of complex letters, and the actual written letter order is different from Unicode one
    //Here we will normalize letter order, this currently works only for Bengali locale

    val chars = string.toCharArray()
    // Output lags one character behind input: each ordinary character is held in `prev` and
    // written only when the next one is seen.
    var prev = '\u0000'
    val builder = StringBuilder()
    chars.forEachIndexed { i, nextChar ->
        if (nextChar == '\u093F' || nextChar == '\u09BF') {
            // A mark at the start or after a space has no base and is dropped.
            val isPrevChar = i > 0 && chars[i - 1] != ' '

            if (isPrevChar) {
                // The mark is written now, while the base stays in `prev`, so "a" followed by a
                // mark comes out as the mark and then "a".
                builder.append(nextChar)
                prev = chars[i - 1]
            }
        } else if (nextChar == '\u09C7' || nextChar == '\u09C8') {
            val isPrevChar = i > 0 && chars[i - 1] != ' '

            if (isPrevChar) {
                builder.append(nextChar)
                prev = chars[i - 1]
            }
        } else if (nextChar == '\u09CB') {
            val isPrevChar = i > 0 && chars[i - 1] != ' '

            if (isPrevChar) {
                builder.append('\u09C7')
                builder.append(chars[i - 1].toString())
                prev = '\u09BE'
            }
        } else {
            if (i > 0) {
                builder.append(prev.toString())
            }
            prev = nextChar
        }
    }
    // Flushes the last held character.
    return builder.append(prev.toString()).toString()
}

/**
 * Collects every non-space character once, in first-seen order, starting with `additionalSymbols`
 * and then each localized text.
 */
fun mergeSymbols(
    strings: Iterable<String>,
    additionalSymbols: String,
    lokalizeResolver: Localizer): String {
    val set = sortedSetOf<Char>()

    // The shared set carries seen characters across calls, so later texts add only new ones.
    var builder = StringBuilder(uniqueChars(set, additionalSymbols))

    strings.forEach { text ->
        builder = builder.append(uniqueChars(set, lokalizeResolver.localizeText(text)))
    }

    return builder.toString()
}

private fun uniqueChars(
    known: MutableCollection<Char>,
    text: String?): String {
    val result = StringBuilder()

    // `known.add` returns true only for an unseen character, which filters duplicates in the same
    // step that records them; `text` must not be null.
    text!!.toCharArray().filter { !Character.isSpaceChar(it) && known.add(it) }.forEach { result.append(it) }

    return result.toString()
}
