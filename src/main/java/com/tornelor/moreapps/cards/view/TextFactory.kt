/*
 * Builds FreeType fonts that contain only the characters a given text needs. The String extension
 * sets the glyphs, linear filtering and size; the list version first reduces its lines to their
 * distinct characters.
 */
package com.tornelor.moreapps.cards.view

import com.tornelor.font.FreeTypeFontAsset
import com.badlogic.gdx.graphics.Texture

internal fun String.buildFont(fontName: String, fontsDir: String, size: Int): FreeTypeFontAsset {
    return FreeTypeFontAsset.Factory.create(fontName, fontsDir)
        .params()
        .addCharacters(this, true)
        .setFilter(Texture.TextureFilter.Linear)
        .setSize(size)
        .build()
}

private fun List<String>.buildFontFromLines(
    fontName: String,
    fontsDir: String,
    size: Int
): FreeTypeFontAsset {
    // reduce throws on an empty list, so at least one line is required.
    val text = reduce { acc, s -> acc + s }
    // Every distinct character of the lines, once each, in order of first appearance
    val uniqueChars = text.toCharArray().toSet().fold("") { acc, c -> acc + c }
    // Spaces are removed from the glyph set. For example, ["ab a", "bc"] gives "ab abc", then "ab
    // c", then "abc".
    return uniqueChars.replace(" ", "").buildFont(fontName, fontsDir, size)
}

fun List<String>.loadFont(fontName: String, fontsDir: String, size: Int): FreeTypeFontAsset {
    // load is called before applySettings on the freshly built asset.
    return buildFontFromLines(fontName, fontsDir, size).apply { load(); applySettings() }
}
