/*
 * Wraps a BitmapFont built from a font description file and its page image as a loadable asset.
 * load() resolves both paths through the shared internal resolver and builds the font, unload()
 * disposes it, and applySettings() applies the stored min and mag filters to the font's texture.
 * The inherited loaded flag gates each step, so a second load() or unload() in a row does nothing.
 */
package com.tornelor.font;

import com.tornelor.assets.Asset;
import com.tornelor.fileresolve.FileResolvers;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public final class BitmapFontAsset extends Asset<BitmapFont> {

  private String fontFile;
  private String imageFile;
  private BitmapFont font;
  private Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
  private Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
  private FileHandleResolver resolver;

  public BitmapFontAsset(String fontFile, String imageFile) {
    super(fontFile, BitmapFont.class);
    this.fontFile = fontFile;
    this.imageFile = imageFile;
  }

  @Override
  public void load() {
    if (!this.loaded) {
      this.resolver = FileResolvers.getInternalResolver();
      // The false argument tells BitmapFont not to flip the glyphs vertically.
      this.font = new BitmapFont(resolver.resolve(this.fontFile), this.resolver.resolve(this.imageFile), false);
      this.loaded = true;
    }
  }

  public BitmapFont getFont() {
    return font;
  }

  @Override
  public void unload() {
    if (this.loaded) {
      this.loaded = false;
      this.font.dispose();
    }
  }

  @Override
  public void applySettings() {
    if (this.loaded) {
      font.getRegion().getTexture().setFilter(this.minFilter, this.magFilter);
    }
  }
}
