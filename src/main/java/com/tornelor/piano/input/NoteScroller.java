/*
 * Scrolls note cards down toward a row of keys and scores key touches against the oldest queued
 * note. Sequencer events arrive through enqueue, where a pooled PendingNote builds a NoteCard and
 * attaches it to the matching key feedback. On each tick while not paused, advance moves every
 * queued card down until one reaches the bottom, which pauses scrolling. A touch goes through
 * intercept, which may redirect a touch on a neighbouring key to the head note, then either
 * animates and scores the head or shows a miss card and resets the counter. snapshot followed
 * later by reset rebuilds the queue at the saved positions, and the Host supplies the drawables,
 * coordinates, sounds and displays.
 */
package com.tornelor.piano.input;

import com.tornelor.midi.playback.Sequencer;
import com.tornelor.midi.playback.FrameTimer;
import com.tornelor.font.FreeTypeFontAsset;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.feedback.NoteFeedback;
import com.tornelor.piano.objects.KeyNote;
import com.tornelor.piano.scoring.KeyResult;
import com.tornelor.piano.scoring.ScoreCounter;
import com.tornelor.piano.ui.screen.learn.MagicTilesListener;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.piano.util.particles.ParticleGroup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NoteScroller implements Sequencer.Listener, KeyTouchHandler.KeyInterceptor {
    public static final String TAG = "b";
    /**
     * Shared by every instance and created on the first miss; both slots hold the same Image
     * object.
     */
    private static Image[] spareImages;

    private final ScoreCounter keyState;
    private FrameTimer timer;

    /**
     * Maps a touched key to the neighbouring key it was redirected to, so repeated touches on that
     * key keep going to the same neighbour until intercept(NoteFeedback) consumes the entry.
     */
    private Map<NoteFeedback, NoteFeedback> replacements = new HashMap<>();
    private LinkedList<PendingNote> queue = new LinkedList<>();
    /**
     * Besides pooling, free also detaches the card view through clearAndRemove, so a recycled note
     * leaves no card on screen.
     */
    private Pool<PendingNote> pool = new Pool<PendingNote>() {
        @Override
        protected PendingNote newObject() {
            return new PendingNote();
        }

        @Override
        public void free(PendingNote object) {
            ActorExtensionsKt.clearAndRemove(object.view);
            super.free(object);
        }
    };
    private Sequencer.ScrollListener listener;
    private boolean paused;
    /**
     * Filled by snapshot(), then read once by the rebuild branch of advance, which clears it.
     */
    private List<Snapshot> savedSnapshots;
    /**
     * Set by reset so that the next advance rebuilds the queue from savedSnapshots before moving
     * time.
     */
    private boolean rebuilding;
    private Host host;
    /**
     * Key-number offset used by toIndex.
     */
    private int offset;

    public NoteScroller(Integer[] gradeBreaks) {
        keyState = new ScoreCounter(gradeBreaks);
    }

    /**
     * Returns and removes the stored replacement for key, or returns key itself when none is
     * stored. It is synchronized like enqueue and guards the same map.
     */
    @Override
    public synchronized NoteFeedback intercept(NoteFeedback key) {
        NoteFeedback replacement = replacements.get(key);
        replacements.remove(key);
        if (replacement == null) {
            return key;
        }

        return replacement;
    }

    public FrameTimer getTimer() {
        return timer;
    }

    public void setTimer(FrameTimer timer) {
        this.timer = timer;
    }

    //region -- Public game logic

    //region -- Lifecycle
    public void setHost(Host host, int offset) {
        this.host = host;
        this.offset = offset;
    }

    /**
     * Skipped while paused, which is set when a card reaches the bottom and cleared by resume or
     * by any touch passing through intercept.
     */
    public void tick(float delta) {
        if (paused) return;
        advance(delta);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
    //endregion

    //region -- Public
    public void snapshot() {
        // Records the event, position and scale of each queued note in queue order, replacing any
        // earlier snapshot.
        savedSnapshots = new LinkedList<>();
        for (PendingNote note : queue) {
            savedSnapshots.add(new Snapshot(note));
        }
    }

    /**
     * Queued notes are freed to the pool and dropped; advance(0) then rebuilds from the
     * last snapshot without moving time.
     */
    public void reset() {
        for (PendingNote note : queue) {
            pool.free(note);
        }
        queue.clear();
        // Without this flag, advance(0) would only advance the timer by zero and rebuild nothing.
        rebuilding = true;
        advance(0);
    }

    public ScoreCounter getKeyState() {
        return keyState;
    }
    //endregion

    //endregion

    //region -- Private

    //region -- Housekeeping
    private void scrollToEntry(PendingNote key) {
        int index = toIndex(key.event.key.getNote());
        host.onKeyHighlight(index);
    }

    private boolean isHeadKey(KeyNote key) {
        // Callers must check hasQueued first, because peek returns null on an empty queue.
        PendingNote head = queue.peek();
        return key.label.equals(head.noteObject.label);
    }

    private boolean hasQueued() {
        return queue != null && !queue.isEmpty();
    }

    /**
     * For example, with offset 20, note 25 maps to 25 - 20 - 1 = 4.
     */
    private int toIndex(int index) {
        return index - offset - 1;
    }

    private NoteFeedback noteAt(int index) {
        return host.getFeedbackAt(toIndex(index));
    }
    //endregion

    //region -- Queueing Entries
    @Override
    public synchronized void enqueue(Sequencer.NoteEvent event) {
        // The feedback for the event's note both chooses the background drawable and becomes the
        // parent of the new card inside setup.
        NoteFeedback x = noteAt(event.key.getNote());
        PendingNote key = pool.obtain();
        key.setup(event,
                host.getBackground(x),
                host.getBottomImage(),
                host.getLabelBackground(),
                host.getLabelFont(),
                x,
                host.getParticles());
        queueEntry(key);
    }

    private void queueEntry(PendingNote key) {
        // Only a note entering an empty queue highlights its key here; later notes are highlighted
        // when they become the head after a hit.
        if (!hasQueued()) {
            scrollToEntry(key);
        }
        queue.add(key);
    }
    //endregion

    //region -- Scrolling / Ticking
    public void setListener(Sequencer.ScrollListener listener) {
        this.listener = listener;
    }

    private void advance(float delta) {
        //Rebuild queued notes from the saved snapshots
        if (rebuilding) {
            if (savedSnapshots != null && !savedSnapshots.isEmpty()) {
                for (Snapshot snapshot : savedSnapshots) {
                    NoteFeedback x = noteAt(snapshot.event.key.getNote());
                    PendingNote key = pool.obtain();
                    key.setup(snapshot.event,
                            host.getBackground(x),
                            host.getBottomImage(),
                            host.getLabelBackground(),
                            host.getLabelFont(),
                            x,
                            host.getParticles());
                    // Restores baseY as well as the view's Y, so the next advanceY continues from
                    // the saved height instead of the height set by setup.
                    key.baseY = snapshot.y;
                    key.view.setY(snapshot.y);
                    key.view.setScale(snapshot.scaleX, snapshot.scaleY);

                    queueEntry(key);
                }

                // Once cleared, a second reset without a new snapshot rebuilds nothing.
                savedSnapshots.clear();
            }
            ((Sequencer) timer).flush();
            // force is true here, so the multiplier is shown even when it has not changed.
            host.showResult(keyState.getMultiplier(), true);
            host.showScore(keyState.getScore());
            rebuilding = false;
        }

        if(timer != null){
            // Converts seconds to whole milliseconds, truncating; for example, 0.0167 s becomes 16
            // ms.
            timer.advance((long) (delta * 1000));
        }
        if (queue.isEmpty()) return;

        // The listener must be set before notes are queued. For example, with travel distance 1000
        // and elapsed/duration 0.5, amount is 250, so a 0.02 s tick moves each card down 5 units.
        float progressPerSecond = listener.getElapsed() / listener.getDuration();
        float amount = host.getTravelDistance() * progressPerSecond / 2;
        for (PendingNote note : queue) {
            Actor view = note.view;
            float y = note.advanceY(amount, delta);
            // The first card at or below 8 is clamped to 8 and pauses scrolling; the return leaves
            // any later cards unmoved for this tick.
            if (y <= 8) {
                view.setY(8);
                paused = true;
                return;
            }
            view.setY(y);
        }
    }
    //endregion

    //region -- Touch Handling
    @Override
    public NoteFeedback intercept(KeyRow parent, NoteFeedback key) {
        // Redirection is considered only when a note is queued and the touched key is not the
        // head's key.
        if (hasQueued() && !isHeadKey(key.note)) {
            // Do replacement first, then hit test
            //   1) Already have a replacement saved
            if (replacements.containsKey(key)) {
                key = replacements.get(key);
            } else {
                //   2) No replacement saved but time for a replacement
                NoteFeedback replacement = null;
                List<NoteFeedback> siblings = parent.getFeedbacks();
                int index = siblings.indexOf(key);
                if (index >= 0) {
                    // The left neighbour is checked first, so if both neighbours carry the head's
                    // label the left one wins. For example, a touch at index 3 with the head on
                    // index 2 becomes a touch on index 2.
                    if (index > 0 && isHeadKey(siblings.get(index - 1).note)) {
                        //   3) try previous ...
                        replacement = siblings.get(index - 1);
                    } else if (index < siblings.size() - 1 && isHeadKey(siblings.get(index + 1).note)) {
                        //   4) try next ...
                        replacement = siblings.get(index + 1);
                    }
                }

                //   5) nothing
                if (replacement != null) {
                    //Got a replacement, save it and use it
                    replacements.put(key, replacement);
                    key = replacement;
                }
            }
        }

        // Any touch resumes scrolling, even when the queue is empty.
        paused = false;

        if (hasQueued()) {
            PendingNote entry = queue.peek();
            boolean hit = key.note.label.equals(entry.noteObject.label);
            if (hit) {
                paused = false;
                // isHit compares the card's current stage Y with its target, and registerHit's
                // return value becomes the number on the label that is shown for a good hit.
                boolean good = host.isHit(entry.currentScreenY(), entry.targetScreenY());
                entry.animateOut(good, keyState.registerHit(good));
                if (good) {
                    host.playHitSound();
                }
                host.showScore(keyState.getScore());
                host.onKeysReset();
                // The head leaves the queue at once, while its PendingNote returns to the pool
                // only when the top image's animation runs recycle.
                queue.remove(entry);
            } else {
                NoteCard card = entry.view;
                Drawable ui = entry.view.background;
                // On a miss, the head's card is shown together with the shared spare images, whose
                // drawable is refreshed to that card's background on every miss.
                if(spareImages == null) {
                    Image image = new Image(ui);
                    spareImages = new Image[] { image, image };
                }
                Image[] spares = spareImages;
                for (Image spare : spares) {
                    spare.setDrawable(ui);
                }
                host.showCard(card, spareImages);
                keyState.reset();
            }

            //Show the result only when the multiplier changed
            if (keyState.isMultiplierChanged()) {
                host.showResult(keyState.getMultiplier(), false);
            }

            //Check one more time if we still have unscored entry for display
            if (hasQueued()) {
                scrollToEntry(queue.peek());
            }

            // Receives the key after any redirection, so the feedback lands on the key that was
            // scored.
            host.showFeedback(key, hit);
        }

        // Returns the possibly redirected key so that the caller acts on the same key that was
        // hit-tested.
        return key;
    }
    //endregion

    //endregion

    //region -- Support Classes

    //region -- Host
    public interface Host extends MagicTilesListener {
        ParticleGroup getParticles();

        void showResult(KeyResult multiplier, boolean force);

        NoteFeedback getFeedbackAt(int index);

        float getTravelDistance();

        void showFeedback(NoteFeedback key, boolean good);

        void showCard(Group card, Actor[] alerts);

        /**
         * Receives stage Y values from PendingNote: the card's current position and the centre of
         * the card at baseY.
         */
        boolean isHit(float current, float target);

        void showScore(int score);

        Drawable getBottomImage();

        Drawable getBackground(NoteFeedback x);

        Drawable getLabelBackground();

        FreeTypeFontAsset getLabelFont();

        void playHitSound();
    }
    //endregion

    private static final class NoteCard extends Group {

        private static final Color highlightColor = Color.WHITE;
        Image bottomImage;
        Drawable background;
        Image topImage;

        /**
         * Reuses existing images and adds only topImage as a child. bottomImage is centred
         * horizontally with its centre at 20% of the card height, then detached until animateOut
         * adds it. setup calls this twice, and the second call positions it against the card size
         * that has been matched by then.
         */
        public void setImages(Drawable topDrawable, Drawable bottomDrawable) {
            clearActions();
            background = topDrawable;
            if (topImage != null) {
                topImage.setDrawable(topDrawable);
            } else {
                topImage = new Image(topDrawable);
                addActor(topImage);
            }
            if (bottomImage != null) {
                bottomImage.setDrawable(bottomDrawable);
            } else {
                bottomImage = new Image(bottomDrawable);
            }

            showActor(topImage, 1);
            showActor(bottomImage, 0);

            bottomImage.setOrigin(Align.center);

            bottomImage.setX(ActorExtensionsKt.halfDifference(getWidth(), bottomImage.getWidth()));
            bottomImage.setY(getHeight() * .2f - bottomImage.getHeight() * .5f);
            ActorExtensionsKt.clearAndRemove(bottomImage);
        }

        /**
         * Acting for one 60th of a second at once lets the zero-duration alpha action complete
         * before the next frame.
         */
        private static void showActor(Actor image, float start) {
            image.setScale(start);
            image.addAction(Actions.alpha(1));
            image.act(1 / 60f);
        }

        /**
         * Shows text, the multiplier from animateOut, in a pill placed 50 units right of the card.
         * It stays visible for 0.3 s, fades over 0.3 s while rising 100 units over 0.6 s, and then
         * removes itself.
         */
        void addLabel(int text, Drawable pill, FreeTypeFontAsset labelFontAsset) {
            Label.LabelStyle style = new Label.LabelStyle(labelFontAsset.getFont(), highlightColor);
            Label label = new Label(String.valueOf(text), style);
            ActorExtensionsKt.setLabelFontScale(label, 40, labelFontAsset.getParameter().size);
            Image bg = new Image(pill);
            bg.setSize(label.getWidth(), label.getHeight());

            Group container = new Group();
            container.setPosition(getWidth() + 50, 0);
            container.addActor(bg);
            container.addActor(label);
            container.addAction(Actions.sequence(Actions.parallel(
                    Actions.sequence(Actions.fadeIn(0), Actions.delay(.3f), Actions.fadeOut(.3f)),
                    Actions.moveTo(container.getX(), container.getTop() + 100, .6f)),
                    Actions.removeActor()));
            addActor(container);
        }
    }

    /**
     * Pooled per scroller and non-static, so recycle can reach the outer pool.
     */
    private final class PendingNote {
        public Sequencer.NoteEvent event;
        public KeyNote noteObject;
        public NoteCard view = new NoteCard();
        ParticleGroup marker;
        Drawable drawable;
        FreeTypeFontAsset style;
        /**
         * Logical height that advanceY lowers; advance copies it to the view, and it is also the
         * reference for the target height.
         */
        private float baseY;

        PendingNote() {
        }

        public void setup(Sequencer.NoteEvent noteEvent,
                          Drawable topDrawable,
                          Drawable bottomDrawable,
                          Drawable pill,
                          FreeTypeFontAsset labelFontAsset, NoteFeedback feedback, ParticleGroup marker) {
            this.drawable = pill;
            this.style = labelFontAsset;
            this.marker = marker;

            this.event = noteEvent;
            this.noteObject = feedback.note;

            view.setImages(topDrawable, bottomDrawable);

            Image topImage = view.topImage;
            ActorExtensionsKt.matchSize(view, topImage);
            // Centres the card over the key and sits it on the key's top; for example, with key
            // width 80 and image width 60 the x is 40 - 30 = 10.
            float delta = feedback.getWidth() / 2f - topImage.getWidth() / 2f;
            view.setPosition(delta, feedback.getHeight());
            this.marker.setPosition(view.getWidth() * .5f, view.getHeight() * .2f);

            float originX = view.getWidth() * .5f;
            float originY = view.getHeight() * .2f;

            view.setOrigin(originX, originY);
            topImage.setOrigin(originX, originY);

            baseY = view.getY();

            // Dividing 0.7 by the parent's Y scale cancels that scale, so the card's height
            // relative to the stage stays at 0.7 of its own.
            if(feedback.hasParent()){
                float xScale = 6344f / feedback.getParent().getWidth();
                float invert = 1 / feedback.getParent().getScaleY();
                float yScale = .7f * invert;
                view.setScale(xScale, yScale);
            }

            feedback.addActor(view);
            view.addActor(topImage);

            // Once attached, the X scale is recomputed from the grandparent's width times 0.7,
            // overriding the earlier X scale.
            if (view.hasParent() && view.getParent().hasParent()) {
                view.setOrigin(view.getWidth() * .5f, view.getHeight() * .2f);
                view.setScaleX(6344f / view.getParent().getParent().getWidth() * .7f);
            }

            view.setImages(topDrawable, bottomDrawable);
        }

        public float advanceY(float amount, float delta) {
            // For example, amount 250 over a 0.02 s delta lowers baseY by 5.
            baseY -= amount * delta;
            return baseY;
        }

        float currentScreenY() {
            return toStageY(view.getY());
        }

        float targetScreenY() {
            return toStageY(baseY + view.getHeight() * .5f);
        }

        /**
         * The point is converted from the view's local coordinates, using the view's own x, so
         * only the resulting y is compared.
         */
        private float toStageY(float y) {
            Vector2 screen = new Vector2(view.getX(), y);
            screen = view.localToStageCoordinates(screen);
            return screen.y;
        }

        /**
         * Attaches the marker and the bottom image, then shrinks the top image to 0.1 over 0.15 s,
         * restarts the marker, fades over 0.05 s and recycles the note after 0.5 s more. Meanwhile
         * the bottom image grows to 1.8 and fades out. event.finish runs immediately, not after
         * the animation.
         */
        void animateOut(boolean good, int multiplier) {
            view.addActor(marker);
            view.addActor(view.bottomImage);

            view.clearActions();
            view.topImage.addAction(
                    Actions.sequence(Actions.scaleTo(.1f, .1f, .15f, Interpolation.pow3In),
                            Actions.run(() -> hideMarker()),
                            Actions.alpha(0, .05f),
                            Actions.delay(.5f),
                            Actions.run(this::recycle)));

            view.bottomImage.addAction(Actions.parallel(Actions.scaleTo(1.8f, 1.8f, .7f, Interpolation.pow2In),
                    Actions.delay(.5f, Actions.fadeOut(.2f, Interpolation.pow2Out))));
            if (good) {
                view.addLabel(multiplier, drawable,style);
            }
            event.finish();
        }

        private void hideMarker() {
            marker.restart();
        }

        private void recycle() {
            marker.remove();
            pool.free(this);
        }
    }

    /**
     * The x value is captured, but the rebuild in advance restores only y and the two scales.
     */
    private final class Snapshot {
        final Sequencer.NoteEvent event;
        final float y;
        final float x;
        final float scaleX;
        final float scaleY;

        Snapshot(PendingNote key) {
            event = key.event;
            y = key.view.getY();
            x = key.view.getX();
            scaleX = key.view.getScaleX();
            scaleY = key.view.getScaleY();
        }
    }
    //endregion
}
