/*
 * Builds a BitmapFont at runtime from a TrueType file picked out of a fonts folder. Callers go
 * through create() to get a Builder, optionally set a FontType and, via params(), characters, size
 * and filters, then call build(). The constructor lists the folder, chooses one .ttf by locale,
 * style and fallback, and stores its path. load() later generates the font from that path with the
 * stored parameter, applySettings() reapplies the parameter's filters to the texture, and unload()
 * disposes the font.
 */
package com.tornelor.font;

import com.tornelor.assets.Asset;
import com.tornelor.fileresolve.FileResolvers;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Contract of {@link Builder}:
 *
 * 1. If <b>fontName</b> is <i>myFont</i>, <b>fontsDir</b> must be like 'folder/subfolder/' or '/'
 * 2. FileResolver must resolve folder e.g. <b>resolver.resolve(fontsDir).exists()</b>
 * 3. In <b>fontsDir</b> there must be some <b>ttf</b> file <b>myFont*.ttf</b>
 * 4. Parameter exists
 */
@SuppressWarnings("WeakerAccess")
public final class FreeTypeFontAsset extends Asset<BitmapFont> {

  /**
   * Factory offers only a static create(), so this shared instance serves as a holder; create()
   * below calls Factory.create directly.
   */
  public static final Factory factory = new Factory();

  /**
   * Base file name that every candidate must start with; the folder listing below matches it
   * case-insensitively.
   */
  private final String fontPath;
  private BitmapFont font;
  private final FreeTypeFontGenerator.FreeTypeFontParameter parameter;
  /**
   * Folder plus the chosen file name, fixed in the constructor and read by load().
   */
  private final String resolvedPath;
  /**
   * Holds the builder's fontsDir, a folder path ending in '/'; it is listed for candidates and
   * prefixed to the chosen file name.
   */
  private final String fontName;
  /**
   * The builder's resolver or, when none was set, the shared internal one; load() resolves
   * resolvedPath through it.
   */
  private final FileHandleResolver fileResolver;

  /**
   * Runs the whole file search eagerly, so a folder with no matching .ttf fails when build() is
   * called, not later in load().
   */
  private FreeTypeFontAsset(Builder builder) {
    super(builder.getName(), BitmapFont.class);
    fontName = builder.getFontsDir();
    FileHandleResolver resolver = builder.getResolver();
    if (resolver == null) {
      resolver = FileResolvers.getInternalResolver();
    }
    fileResolver = resolver;

    parameter = builder.getParameter();

    // File name without the folder and the ".ttf" extension
    fontPath = StringsKt.replace(
        StringsKt.replace(fileName, fontName, "", false),
        ".ttf", "", false);

    final FontType fontType = builder.getFontType();

    FileHandleFallback fallback = FileHandleFallback.INSTANCE;

    FileHandle[] fileHandles = FileResolvers.getInternalResolver()
        .resolve(fontName)
        .list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                  // A file qualifies only if its name starts with fontPath and ends with .ttf,
                  // both ignoring case, so 'MyFont-Bold.TTF' matches a fontPath of 'myfont'.
                  return StringsKt.startsWith(name, fontPath, true) && StringsKt.endsWith(name, ".ttf", true);
                }
              }
        );

    // Candidates stay in the order the folder listing returned; every 'first' below means first in
    // this order.
    final List<FileHandle> fonts = ArraysKt.toList(fileHandles);

    // Local function object whose lookup returns the first candidate whose name contains the given
    // text, ignoring case, or null.
    final class ModifierFontLookup extends Lambda implements Function1 {
      ModifierFontLookup() {
        super(1);
      }

      @Override
      public Object invoke(Object p1) {
        return this.lookup((String)p1);
      }

      public final FileHandle lookup(String fontModifier) {
        Intrinsics.checkParameterIsNotNull(fontModifier, "fontModifier");
        return CollectionsKt.firstOrNull(filterFilesContaining(fonts, fontModifier));
      }
    }

    ModifierFontLookup modifierLookup = new ModifierFontLookup();
    Locale locale = Locale.getDefault();
    // Locale match: first a file containing both the style modifier and '_' plus the language,
    // else any candidate with the language tag. With myFont-bold.ttf and myFont-bold_ru.ttf, style
    // BOLD and a Russian default locale, this picks myFont-bold_ru.ttf.
    FileHandle localeHandle =
        fallback.orElse(findLocaleFile(filterFilesContaining(fonts, fontType.getModifier()), locale),
            findLocaleFile(fonts, locale));
    String modifier = fontType.getModifier();
    // Exact style match: fontPath 'myFont' with BOLD looks for a name containing
    // 'myFont-bold.ttf'.
    FileHandle handle = modifierLookup.lookup(fontPath + modifier + ".ttf");
    String fontModifier = modifier;
    // On a miss, DEFAULT retries with '-regular': for myFont, 'myFont.ttf' finds nothing among
    // myFont-regular.ttf and myFont-bold.ttf, and '-regular' then picks myFont-regular.ttf. Other
    // styles retry with their bare modifier, such as '-bold'.
    if(handle == null) {
      if(modifier.length() == 0) {
        fontModifier = FontType.REGULAR.getModifier();
      }

      handle = modifierLookup.lookup(fontModifier);
    }

    // Locale-specific file first, then the requested style, then any font in the folder
    handle = (FileHandle)FileHandleFallback.orElse(FileHandleFallback.orElse(localeHandle, handle), CollectionsKt.firstOrNull(fonts));
    // An empty candidate list leaves every step null, so construction fails here.
    if(handle == null) {
      // sneakyThrow throws the checked Exception itself; the leading throw only lets the compiler
      // see that this branch ends.
      throw sneakyThrow(new Exception("There is no fonts in " + fontName + " folder"));
    } else {
      // For fontsDir 'fonts/' and a chosen myFont-bold.ttf this stores 'fonts/myFont-bold.ttf'.
      resolvedPath = fontName + handle.name();
    }
  }

  /**
   * Same as Factory.create: yields a Builder whose constructor rejects a fontsDir that does not
   * end in '/'.
   */
  public static Builder create(String name, String fontsDir) {
    return Factory.create(name, fontsDir);
  }

  @Override
  public void load() {
    // Guarded by loaded so repeated calls do not regenerate the font.
    if(!loaded) {
      FreeTypeFontGenerator gen = new FreeTypeFontGenerator(fileResolver.resolve(resolvedPath));
      font = gen.generateFont(parameter);
      loaded = true;
      // The generator is needed only while generating; the returned BitmapFont keeps its own
      // textures, so the generator is released right away.
      gen.dispose();
    }
  }

  public BitmapFont getFont() {
    BitmapFont font = this.font;
    // Throws IllegalStateException until load() has produced a font.
    if(font != null) {
      return font;
    } else {
      throw new IllegalStateException("You must call load() method before call get()");
    }
  }

  @Override
  public void unload() {
    if(loaded) {
      loaded = false;
      if(font != null)
        font.dispose();
    }
  }

  @Override
  public void applySettings() {
    // Uses the filters stored in the parameter, which ParamsBuilder.build() sets (Linear by
    // default); each link of font, region and texture is null-checked.
    if (loaded) {
      BitmapFont font = this.font;
      if(font != null) {
        TextureRegion region = font.getRegion();
        if (region != null) {
          Texture texture = region.getTexture();
          if(texture != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
          }
        }
      }
    }
  }

  /**
   * Matches '_' plus the default locale's language code, such as '_de' for German, against file
   * names; returns null when none match.
   */
  private FileHandle findLocaleFile(List<? extends FileHandle> list, Locale locale) {
    return CollectionsKt.firstOrNull(filterFilesContaining(list, "_" + locale.getLanguage()));
  }

  /**
   * Returns a new list of the files whose names contain key, ignoring case, in input order; an
   * empty input or no match gives an empty list.
   */
  private static List<FileHandle> filterFilesContaining(List<? extends FileHandle> files, CharSequence key) {
    List<FileHandle> res = new ArrayList<>();

    for (FileHandle file : files) {
      String name = file.name();
      Intrinsics.checkExpressionValueIsNotNull(name, "file.name()");
      if (StringsKt.contains((CharSequence) name, key, true)) {
        res.add(file);
      }
    }

    return res;
  }

  public final FreeTypeFontGenerator.FreeTypeFontParameter getParameter() {
    return parameter;
  }

  /** Throws the given exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
    // exception passes through undeclared; the declared return value is never produced.
    throw (T) thrown;
  }

  /**
   * Each constant's modifier is the suffix placed after the base file name when looking up a
   * style, so '-italic' targets myFont-italic.ttf.
   */
  @SuppressWarnings("WeakerAccess, unused")
  public enum FontType {
    DEFAULT(""),
    REGULAR("-regular"),
    BOLD("-bold"),
    ITALIC("-italic"),
    /**
     * BOLD and ITALIC are constructed earlier in declaration order, so their modifiers are ready
     * here, giving '-bold-italic'.
     */
    BOLD_ITALIC("" + FreeTypeFontAsset.FontType.BOLD.getModifier() + FreeTypeFontAsset.FontType.ITALIC.getModifier());

    private final String modifier;

    FontType(String modifier) {
      Intrinsics.checkParameterIsNotNull(modifier, "modifier");
      this.modifier = modifier;
    }

    public final String getModifier() {
      return modifier;
    }
  }

  /**
   * Collects name, folder, style and FreeType parameter; build() passes itself to the private
   * FreeTypeFontAsset constructor, which reads them all.
   */
  public static final class Builder {
    private final String name;
    private final String fontsDir;
    private FileHandleResolver resolver;
    private FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    private FontType fontType;

    public Builder(String name, String fontsDir) {
      Intrinsics.checkParameterIsNotNull(name, "name");
      Intrinsics.checkParameterIsNotNull(fontsDir, "fontsDir");
      this.name = name;
      this.fontsDir = fontsDir;
      // 47 is the char code of '/'. StringsKt.last throws NoSuchElementException on an empty
      // fontsDir before this check can report it.
      if (StringsKt.last((CharSequence) this.fontsDir) != 47) {
        throw new IllegalArgumentException("fontsDir should ends with \'/\'");
      } else {
        // Defaults are a fresh FreeType parameter and FontType.DEFAULT; resolver stays null, so
        // the asset falls back to the shared internal resolver.
        this.parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        this.fontType = FreeTypeFontAsset.FontType.DEFAULT;
      }
    }

    public final String getName() {
      return this.name;
    }

    public final String getFontsDir() {
      return this.fontsDir;
    }

    public final FileHandleResolver getResolver() {
      return this.resolver;
    }

    public final FreeTypeFontGenerator.FreeTypeFontParameter getParameter() {
      return this.parameter;
    }

    public final FreeTypeFontAsset.FontType getFontType() {
      return this.fontType;
    }

    public final FreeTypeFontAsset.Builder setFontType(FreeTypeFontAsset.FontType fontType) {
      Intrinsics.checkParameterIsNotNull(fontType, "fontType");
      this.fontType = fontType;
      return this;
    }

    public final FreeTypeFontAsset.Builder setParameter(FreeTypeFontGenerator.FreeTypeFontParameter parameters) {
      Intrinsics.checkParameterIsNotNull(parameters, "parameters");
      this.parameter = parameters;
      return this;
    }

    /**
     * The inner ParamsBuilder is bound to this Builder and writes into whatever parameter it holds
     * at the time of each call.
     */
    public final FreeTypeFontAsset.Builder.ParamsBuilder params() {
      return this.new ParamsBuilder();
    }

    public final FreeTypeFontAsset build() {
      return new FreeTypeFontAsset(this);
    }

    public final class ParamsBuilder {
      private Texture.TextureFilter minFilter;
      private Texture.TextureFilter magFilter;
      private int size;

      /**
       * Null or empty text is ignored. Otherwise the characters go into the parameter at once:
       * they replace the current set when clearOldCharacters is true, else they are appended, so
       * 'abc' plus 'xyz' becomes 'abcxyz'.
       */
      public final FreeTypeFontAsset.Builder.ParamsBuilder addCharacters(String characters, boolean clearOldCharacters) {
        if(characters != null && characters.length() != 0) {
          FreeTypeFontGenerator.FreeTypeFontParameter parameter = FreeTypeFontAsset.Builder.this.getParameter();
          if(clearOldCharacters) {
            parameter.characters = characters;
          } else {
            parameter.characters = FreeTypeFontAsset.Builder.this.getParameter().characters + characters;
          }
        }

        return this;
      }

      /**
       * Size is only held here until build() copies it into the parameter.
       */
      public final FreeTypeFontAsset.Builder.ParamsBuilder setSize(int size) {
        this.size = size;
        return this;
      }

      public final FreeTypeFontAsset.Builder.ParamsBuilder setFilter(Texture.TextureFilter minMagFilter) {
        Intrinsics.checkParameterIsNotNull(minMagFilter, "minMagFilter");
        this.minFilter = minMagFilter;
        this.magFilter = minMagFilter;
        return this;
      }

      /**
       * Size and both filters reach the parameter only here and always overwrite it, even with the
       * defaults, so a size set through setParameter becomes 48 unless setSize is called; the
       * outer build() skips this copy.
       */
      public final FreeTypeFontAsset build() {
        FreeTypeFontAsset.Builder.this.getParameter().size = this.size;
        FreeTypeFontAsset.Builder.this.getParameter().magFilter = this.magFilter;
        FreeTypeFontAsset.Builder.this.getParameter().minFilter = this.minFilter;
        return FreeTypeFontAsset.Builder.this.build();
      }

      /**
       * Linear filtering and size 48 apply whenever the matching setters are not called.
       */
      public ParamsBuilder() {
        this.minFilter = Texture.TextureFilter.Linear;
        this.magFilter = Texture.TextureFilter.Linear;
        this.size = 48;
      }
    }
  }

  /**
   * Only create() is usable; the private constructor leaves the static field above as its sole
   * instance.
   */
  public static final class Factory {

    private Factory() {
    }

    /**
     * Contract of create:
     *
     * 1. If fontName is myFont, fontsDir must be like 'somefolder/font_resources/' or '/'
     * 2. fileResolver must resolve folder resolver.resolve(fontsDir).exists()
     * 3. In fontsDir there must be some ttf file myFont*.ttf
     */
    public static FreeTypeFontAsset.Builder create(String name, String fontsDir) {
      Intrinsics.checkParameterIsNotNull(name, "name");
      Intrinsics.checkParameterIsNotNull(fontsDir, "fontsDir");
      return new FreeTypeFontAsset.Builder(name, fontsDir);
    }
  }
}
