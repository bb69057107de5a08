/*
 * Builds a row of piano keys from an instrument's key count and start note, lays the naturals side
 * by side and centres each sharp on the seam between two naturals, then scales and scrolls the
 * resulting key group inside this row. Keys are addressed three ways: a 0-based list index
 * (pressKey, highlightKey, getFeedbackAt), a 1-based key number (setIndex, layouts) and a MIDI
 * note (noteOffset, noteSpan), where MIDI equals key number plus startIndex. updateKeys recomputes
 * the group scale, the row size and the scroll clamp whenever scale, width or fixed-width mode
 * changes, and zoom, animateTo and applyWindow rescale or move the group on top of that. Touch
 * arrives through a KeyTouchHandler registered as a listener, and subclasses hook in through the
 * protected factory methods and the onKeyHighlight and onKeysReset callbacks.
 */
package com.tornelor.piano.feedback;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tornelor.piano.input.KeyTouchHandler;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.KeyNote;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.widgets.ShadowLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * The piano keyboard row: one NoteFeedback a key in a scrollable, zoomable key group, pressed by
 * touch through a KeyTouchHandler, highlighted and labelled in the chosen note language.
 */
public class KeyRow extends Group {
    /**
     * Each zoomIn multiplies the key scale by this and each zoomOut divides by it, so from 1 three
     * zoomIns give about 1.95 and a fourth is clamped to MAX_SCALE 2.
     */
    private static final float ZOOM_STEP = 1.25f;
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2f;
    /**
     * Pitch classes, with C as 0, that nameOf treats as sharps; the array must stay sorted for
     * Arrays.binarySearch.
     */
    private static final int[] SHARPS = {1, 3, 6, 8, 10};

    private final List<NoteFeedback> feedbacks = new ArrayList<>();
    private final List<ShadowLabel> labels = new ArrayList<>();
    private Instrument instrument;
    private NoteLang lang = NoteLang.EN;
    private String styleKey;
    private boolean showLabels;
    private OffsetActor keyGroup;
    private KeyTouchHandler touchHandler;
    private FloatListener valueListener;
    private boolean interactive = true;
    private boolean fixedWidth;
    private float keyScale = 1f;
    private float rowWidth = 1136f;
    /**
     * span and offset describe the window applyWindow fits to rowWidth; while span is 0 the window
     * has no effect.
     */
    private float span;
    private float offset;

    /**
     * Builds no keys: keyGroup stays null until a subclass calls createKeys, and updateKeys
     * returns early before then.
     */
    protected KeyRow() {
    }

    public KeyRow(TextureAtlas atlas, Instrument instrument, boolean labels, NoteLang lang, BitmapFont font) {
        this(atlas, instrument, labels, null, null, lang, font);
    }

    /** styleKey names the key images (instrument style when null); notes, when given, are the keys. */
    public KeyRow(TextureAtlas atlas, Instrument instrument, boolean labels, String styleKey, KeyNote[] notes,
            NoteLang lang, BitmapFont font) {
        this.showLabels = labels;
        this.styleKey = styleKey;
        // lang and styleKey must be set before createKeys, which reads them to name the labels and
        // the regions; a null lang keeps EN.
        if (lang != null) this.lang = lang;
        createKeys(atlas, instrument, font);
    }

    /** The style key of the second keyboard's images. */
    public static String getChordLabel(Instrument instrument) {
        return instrument.getStyle().key;
    }

    /** Builds the keys of the instrument (a full 88-key piano when null) into the key group. */
    protected void createKeys(TextureAtlas atlas, Instrument instrument, BitmapFont font) {
        this.instrument = instrument != null ? instrument : defaultInstrument();
        if (styleKey == null) styleKey = this.instrument.getStyle().key;
        keyGroup = buildLayout();
        List<NoteFeedback> sharps = new ArrayList<>();
        float naturalWidth = 0f;
        float height = 0f;
        int natural = 0;
        // Keys are numbered from 1: key number n is the feedback at n - 1 and sounds n plus the start index.
        for (int i = 0; i < this.instrument.keysCount; i++) {
            int midi = i + 1 + this.instrument.startIndex;
            // With the default piano (startIndex 20), i = 0 gives MIDI 21 named "A0", since
            // floorDiv(21, 12) - 1 = 0, and i = 39 gives MIDI 60 named "C4".
            KeyNote note = new KeyNote(NoteLang.EN.nameOf(midi) + (Math.floorDiv(midi, 12) - 1), midi, 0);
            // The first natural key sits at 0 whatever the width, and its width spaces the rest.
            NoteFeedback feedback = createFeedback(note, atlas, font, naturalWidth, note.isSharp() ? natural : natural++);
            // naturalWidth and height come from the first natural key built, so every natural
            // after it is spaced by that key's width rather than its own.
            if (!note.isSharp() && naturalWidth == 0f) {
                naturalWidth = feedback.getWidth();
                height = feedback.getHeight();
            }
            feedback.setIndex(i + 1);
            feedbacks.add(feedback);
            // Sharps are held back and added after every natural, so they draw over the naturals
            // and, because Group.hit tries children from last to first, take the touch where the
            // two overlap.
            if (note.isSharp()) sharps.add(feedback); else keyGroup.addActor(feedback);
        }
        for (NoteFeedback sharp : sharps) {
            // Tops are aligned: a sharp's y is the natural height minus its own height, so it
            // hangs down from the top edge.
            sharp.setY(height - sharp.getHeight());
            keyGroup.addActor(sharp);
        }
        // Only naturals count toward the width: the default 88 keys include 52 naturals, so with
        // 40-wide regions the group is 2080 wide.
        keyGroup.setSize(natural * naturalWidth, height);
        // A buildLayout override may return a group that already has a parent; only an unparented
        // group is added to this row.
        if (keyGroup.getParent() == null) addActor(keyGroup);
        updateKeys();
    }

    protected NoteFeedback createFeedback(KeyNote note, TextureAtlas atlas, BitmapFont font, float widthPerKey, int index) {
        NoteFeedback feedback = createView(createNoteDrawables(atlas, note));
        feedback.note = note;
        // A natural sits at widthPerKey * index; a sharp is centred on the seam after index
        // naturals, e.g. with width 40 and one natural before it, x = 40 - sharpWidth / 2.
        feedback.setX(note.isSharp() ? widthPerKey * index - feedback.getWidth() / 2f : widthPerKey * index);
        feedback.setSize(feedback.getWidth(), feedback.getHeight());
        // Only naturals get labels, and only when a font is given, so the labels list holds only
        // NoteLabel instances, which the cast in setFlipped relies on.
        if (font != null && !note.isSharp()) {
            ShadowLabel.ShadowLabelStyle style = new ShadowLabel.ShadowLabelStyle(font, com.badlogic.gdx.graphics.Color.DARK_GRAY);
            NoteFeedback.NoteLabel label = new NoteFeedback.NoteLabel(feedback, lang.nameOf(note.x), style);
            label.setX((feedback.getWidth() - label.getPrefWidth()) / 2f);
            // The active y sits 4 below the inactive one, the same gap setFlipped keeps.
            label.setInactiveY(8f);
            label.setActiveY(4f);
            label.setVisible(showLabels);
            labels.add(label);
            feedback.addActor(label);
        }
        return feedback;
    }

    /** Natural keys are "note_" and sharps "mazhor_" regions of the style key, with "_pressed" ones. */
    protected KeyStyle createNoteDrawables(TextureAtlas atlas, KeyNote note) {
        String name = note.isSharp()
                ? "mazhor_" + (styleKey.equalsIgnoreCase("nacre") ? "white" : styleKey)
                : "note_" + styleKey;
        return new KeyStyle(atlas.findRegion(name), atlas.findRegion(name + "_pressed"));
    }

    protected NoteFeedback createView(KeyStyle drawables) {
        return new NoteFeedback(new TextureRegionDrawable(drawables.inactiveRegion),
                new TextureRegionDrawable(drawables.activeRegion));
    }

    protected OffsetActor buildLayout() {
        return new OffsetActor();
    }

    protected boolean isInteractive() {
        return interactive;
    }

    /** The key under a point of this row, or null; a row that takes no touch is set untouchable. */
    public NoteFeedback feedbackAt(float x, float y) {
        // x and y are in this row's coordinates; the key group is scaled and scrolled within the
        // row, so the point is mapped into the group's own space first.
        Vector2 point = keyGroup.parentToLocalCoordinates(new Vector2(x, y));
        // hit is asked with touchable false, so keys are found even where touch is disabled on
        // them; climbing the parents turns a hit on a key's label into its key.
        for (Actor hit = keyGroup.hit(point.x, point.y, false); hit != null; hit = hit.getParent()) {
            if (hit instanceof NoteFeedback) return (NoteFeedback) hit;
        }
        return null;
    }

    public List<NoteFeedback> getFeedbacks() {
        return feedbacks;
    }

    public NoteFeedback getFeedbackAt(int index) {
        // index is 0-based, one below the key number; an index outside the list makes List.get
        // throw.
        return feedbacks.get(index);
    }

    public List<NoteFeedback> getNotes() {
        return feedbacks;
    }

    public int getKeyCount() {
        return feedbacks.size();
    }

    public Group getKeyGroup() {
        return keyGroup;
    }

    public Instrument getKeyboard() {
        return instrument;
    }

    public float getKeyScale() {
        return keyScale;
    }

    /**
     * The value is taken as given; only zoomIn and zoomOut clamp it to MIN_SCALE..MAX_SCALE.
     */
    public void setKeyScale(float scale) {
        keyScale = scale;
        updateKeys();
    }

    public void applyScale(float scale) {
        setKeyScale(scale);
    }

    public void setRowScale(float scale) {
        setScaleY(scale);
    }

    public float getRowWidth() {
        return rowWidth;
    }

    public void setRowWidth(float width) {
        rowWidth = width;
        updateKeys();
    }

    public void setMaxWidth(float width) {
        setRowWidth(width);
    }

    public void setWidthLimit(float width) {
        setRowWidth(width);
    }

    public void setFixedWidth(boolean fixed) {
        fixedWidth = fixed;
        updateKeys();
    }

    /** The visible part of the row's width. */
    public float getViewWidth() {
        // A row wider than rowWidth shows only rowWidth of itself; the scroll clamps in updateKeys
        // and animateTo use this value.
        return Math.min(rowWidth, getWidth());
    }

    /** Sizes the row to its scaled keys; a fixed-width row stretches them over the row width. */
    public void updateKeys() {
        if (keyGroup == null) return;
        // In fixed-width mode keyScale is ignored horizontally: a 2080-wide group with rowWidth
        // 1136 gets scaleX of about 0.546, so the row comes out exactly rowWidth wide. The width
        // check avoids dividing by zero before any keys exist.
        float scaleX = fixedWidth && keyGroup.getWidth() > 0 ? rowWidth / keyGroup.getWidth() : keyScale;
        keyGroup.setScale(scaleX, keyScale);
        setSize(keyGroup.getWidth() * scaleX, keyGroup.getHeight() * keyScale);
        // The scroll x is clamped to [min(0, viewWidth - width), 0], so a 2600-wide row with
        // rowWidth 1136 can scroll from -1464 to 0 and a row no wider than rowWidth stays at 0.
        // The clamp reads the size set just above, so the order matters.
        keyGroup.setX(MathUtils.clamp(keyGroup.getX(), Math.min(0f, getViewWidth() - getWidth()), 0f));
    }

    public void zoomIn(boolean animated) {
        zoom(keyScale * ZOOM_STEP, animated);
    }

    public void zoomOut(boolean animated) {
        zoom(keyScale / ZOOM_STEP, animated);
    }

    private void zoom(float scale, boolean animated) {
        float old = keyScale;
        setKeyScale(MathUtils.clamp(scale, MIN_SCALE, MAX_SCALE));
        if (animated && old != keyScale) {
            // setKeyScale has already applied the new scale; the group is set back to the old one
            // and animated to the new over 0.2 s, e.g. from 1 to 1.25 without fixed width it
            // starts at (1, 1) and ends at (1.25, 1.25). No animation runs when clamping left the
            // scale unchanged.
            keyGroup.setScale(keyGroup.getScaleX() * old / keyScale, old);
            keyGroup.addAction(Actions.scaleTo(keyGroup.getScaleX() * keyScale / old, keyScale, 0.2f));
        }
    }

    /** The value listener hears each frame's time: the learning screen's falling notes move by it. */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (valueListener != null) valueListener.onValueChanged(delta);
    }

    public void scrollTo(float x, float y) {
        // Unlike animateTo and updateKeys, this position is not clamped.
        keyGroup.setPosition(x, y);
    }

    /** Scrolls the row so the layout's first note shows, then tells the listener. */
    public void animateTo(NoteLayout layout, Interpolation interpolation, final AnimationController.AnimationListener listener) {
        KeyNote[] notes = layout.getKeyNotes();
        // A layout's notes are key numbers.
        float x = notes.length == 0 ? keyGroup.getX() : -noteOffset(notes[0].x + instrument.startIndex) * keyGroup.getScaleX();
        x = MathUtils.clamp(x, Math.min(0f, getViewWidth() - getWidth()), 0f);
        // Clearing the group's actions first keeps an earlier scroll from running alongside this
        // one; listener must not be null, since it is called once the 0.3 s move ends.
        keyGroup.clearActions();
        keyGroup.addAction(Actions.sequence(Actions.moveTo(x, keyGroup.getY(), 0.3f, interpolation),
                Actions.run(() -> listener.onEnd(null))));
    }

    /** The x of a MIDI note's key in the key group (a key sounds its number plus the start index). */
    public float noteOffset(int note) {
        return getFeedbackAt(toIndex(note)).getX();
    }

    /** The key-group width from the first note's key to the end of the last one's. */
    public float noteSpan(int first, int last) {
        NoteFeedback end = getFeedbackAt(toIndex(last));
        // Example: a first key at x 0 and a last key at x 80 with width 40 give 120. Both notes
        // pass through toIndex, so notes off the keyboard measure from the nearest end key.
        return end.getX() + end.getWidth() - noteOffset(first);
    }

    public void setOffset(float offset) {
        this.offset = offset;
        applyWindow();
    }

    public void setSpan(float span) {
        this.span = span;
        applyWindow();
    }

    private void applyWindow() {
        // A span of 0 or less leaves the group alone, which also keeps the division below from
        // dividing by zero.
        if (span <= 0f) return;
        // The span of group width starting at offset is stretched over rowWidth: rowWidth 1136,
        // span 568 and offset 100 give scaleX 2 and x -200. The next updateKeys replaces this
        // scaleX and re-clamps x.
        float scaleX = rowWidth / span;
        keyGroup.setScaleX(scaleX);
        keyGroup.setX(-offset * scaleX);
    }

    private int toIndex(int note) {
        // note - startIndex is the key number and one less is the list index; notes beyond either
        // end are clamped to the first or last key.
        return MathUtils.clamp(note - instrument.startIndex - 1, 0, feedbacks.size() - 1);
    }

    public void setTranslateY(float y) {
        keyGroup.setY(y);
    }

    /** Flipped rows (the two-keyboard layout) show the note names at the top of the keys. */
    public void setFlipped(boolean flipped) {
        for (ShadowLabel label : labels) {
            NoteFeedback.NoteLabel noteLabel = (NoteFeedback.NoteLabel) label;
            // Flipped labels sit 8 below the key's top edge; unflipped ones return to 8 from the
            // bottom, as set in createFeedback.
            float y = flipped ? ((NoteFeedback) label.getParent()).getHeight() - label.getPrefHeight() - 8f : 8f;
            noteLabel.setInactiveY(y);
            noteLabel.setActiveY(y - 4f);
        }
    }

    public void setHighlighted(boolean highlighted) {
        // Only keys that are active right now get the active colour and every other key has it
        // turned off, so false clears it from all of them.
        for (NoteFeedback feedback : feedbacks) feedback.setActiveColor(highlighted && feedback.isActive());
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** true shows the note names; false leaves them as the row was built (the note-names setting). */
    public void setShowLabels(boolean show) {
        for (ShadowLabel label : labels) label.setVisible(showLabels || show);
    }

    public void setLabelsVisible(boolean visible) {
        setShowLabels(visible);
    }

    public void setTouchHandler(KeyTouchHandler handler) {
        // The old handler is removed first so two handlers never listen at once; passing null only
        // removes it.
        if (touchHandler != null) removeListener(touchHandler);
        touchHandler = handler;
        if (handler != null) addListener(handler);
    }

    public void setValueListener(FloatListener listener) {
        valueListener = listener;
    }

    public void highlightKey(int index) {
        // index is 0-based; an out-of-range index is ignored, as it is in pressKey and releaseKey.
        if (index < 0 || index >= feedbacks.size()) return;
        // The hint tints the key but leaves it up: KeyTouchHandler takes no touch on an active key.
        getFeedbackAt(index).setActiveColor(true);
        getFeedbackAt(index).deactivate();
        onKeyHighlight(index);
    }

    public void pressKey(int index) {
        if (index >= 0 && index < feedbacks.size()) getFeedbackAt(index).setState(NoteFeedback.State.ACTIVE);
    }

    public void releaseKey(int index) {
        if (index >= 0 && index < feedbacks.size()) getFeedbackAt(index).deactivate();
    }

    public void resetKeys() {
        // Every key is reset before the onKeysReset hook runs, so an override sees a cleared row.
        for (NoteFeedback feedback : feedbacks) feedback.reset();
        onKeysReset();
    }

    public void reset() {
        resetKeys();
    }

    /** Stops any scroll animation where it is and lets every key go. */
    public void release() {
        keyGroup.clearActions();
        for (NoteFeedback feedback : feedbacks) feedback.deactivate();
    }

    public void finish() {
        release();
    }

    public void onKeyHighlight(int index) {
    }

    public void onKeysReset() {
    }

    private static Instrument defaultInstrument() {
        Instrument piano = new Instrument();
        // With startIndex 20 the 88 keys run from MIDI 21 to 108.
        piano.keysCount = 88;
        // Key 1 sounds A0 (21).
        piano.startIndex = 20;
        Instrument.Style style = new Instrument.Style();
        style.key = "white";
        style.decor = "white";
        piano.setStyle(style);
        return piano;
    }

    /** Receives the row's zoom value as it changes. */
    public interface FloatListener {
        void onValueChanged(float value);
    }

    /** The language of the key labels; stored by its ordinal. */
    public enum NoteLang {
        EN("en", "C", "D", "E", "F", "G", "A", "B"),
        DO("do", "Do", "Re", "Mi", "Fa", "Sol", "La", "Si"),
        DE("de", "C", "D", "E", "F", "G", "A", "H"),
        JP("ja", "ハ", "ニ", "ホ", "ヘ", "ト", "イ", "ロ"),
        CH("zh", "1", "2", "3", "4", "5", "6", "7");

        private final String code;
        private final String[] names;

        NoteLang(String code, String... names) {
            this.code = code;
            this.names = names;
        }

        public String getCode() {
            return code;
        }

        /** The name of a MIDI note, with "#" for a sharp. */
        public String nameOf(int midi) {
            // The second modulo keeps negative notes in 0..11: -1 gives 11.
            int pitch = ((midi % 12) + 12) % 12;
            boolean sharp = java.util.Arrays.binarySearch(SHARPS, pitch) >= 0;
            // Each pitch class maps to a letter index, with a sharp sharing the letter below it:
            // pitch 1 gives step 0, so MIDI 61 is "C#" in EN and "Do#" in DO, and MIDI 71 is "B"
            // in EN but "H" in DE.
            int step = new int[] {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6}[pitch];
            return names[step] + (sharp ? "#" : "");
        }

        public static NoteLang find(int index) {
            // Any ordinal outside 0..4 falls back to EN instead of throwing.
            return index >= 0 && index < values().length ? values()[index] : EN;
        }

        public static NoteLang fromIndex(int index) {
            return find(index);
        }
    }
}
