/*
 * Turns scene2d touch events on piano key rows into note-on and note-off messages and key
 * highlight changes, tracking up to 20 pointers separately. handle finds the row under the touch
 * and the key inside it, then derives a velocity. A press sends note-on through the
 * BaseAudioPlayer (or drives the NotePlayer in FUN mode) and lights the key. A lift, or a drag
 * onto another key, releases the old key through playNote unless another pointer still holds the
 * same note number. Rows register through addKeyRow, and setPlayMode must be called before events
 * arrive.
 */
package com.tornelor.piano.input;

import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.audio.NotePlayer;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.feedback.NoteFeedback;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.KeyNote;
import com.tornelor.piano.ui.screen.mode.PlayMode;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class KeyTouchHandler implements EventListener {
    private final BaseAudioPlayer audioEngine;
    private final Instrument instrument;
    /**
     * Searched in insertion order by handle; the first row whose bounds contain the touch is used.
     */
    private final List<KeyRow> keyRows;
    private PlayMode playMode;
    /**
     * Used instead of the audio engine only in FUN mode; it must be set before any press or
     * release in that mode.
     */
    private NotePlayer soundPlayer;
    // Learning mode only: pending presses per note number
    private Map<Integer, Integer> learningCounts;
    /**
     * Reused for every event; holds the touch in the listener actor's coordinates, which is what
     * feedbackAt receives.
     */
    private final Vector2 touchPoint = new Vector2();
    /**
     * The same touch in stage coordinates, used for the horizontal row-bounds test.
     */
    private final Vector2 stagePoint = new Vector2();
    /**
     * One slot per pointer index; handle ignores touches whose index falls outside 0..19.
     */
    private PointerState[] pointers = new PointerState[20];
    /**
     * Optional hook that may redirect or suppress the key sounded on press and on release.
     */
    private KeyInterceptor interceptor;
    /**
     * When non-null, every press uses this velocity instead of the position-based one.
     */
    private Integer fixedVelocity;

    public KeyTouchHandler(BaseAudioPlayer audioEngine, Instrument instrument) {
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new PointerState();
        }

        keyRows = new ArrayList<KeyRow>();
        this.audioEngine = audioEngine;
        this.instrument = instrument;
    }

    public final void setPlayMode(PlayMode mode) {
        playMode = mode;

        // Switching to LEARNING starts a fresh, empty count map and discards any pending counts;
        // every other mode drops the map.
        if (playMode == PlayMode.LEARNING) {
            learningCounts = new HashMap<Integer, Integer>();
        } else {
            learningCounts = null;
        }
    }

    /**
     * Clears highlights and pointer slots without going through playNote, so no note-off and no
     * interceptor call happens here.
     */
    public final void releaseAll() {
        for (PointerState pointer : pointers) {
            if (pointer.key != null) {
                pointer.key.deactivate();
                pointer.reset();
            }
        }
    }

    @Override
    public final boolean handle(Event event) {
        if (!(event instanceof InputEvent)) {
            // Non-input events are left to other listeners.
            return false;
        }

        InputEvent inputEvent = (InputEvent) event;
        stagePoint.set(inputEvent.getStageX(), inputEvent.getStageY());
        inputEvent.toCoordinates(inputEvent.getListenerActor(), touchPoint);
        int pointerIndex = inputEvent.getPointer();
        PointerState pointer;
        // Out-of-range pointer indices have no slot and are declined.
        if (pointerIndex > (pointers.length - 1) || pointerIndex < 0) {
            pointer = null;
        } else {
            pointer = pointers[pointerIndex];
        }
        if (pointer == null) {
            return false;
        }
        float x;
        float y;
        KeyRow row;
        NoteFeedback key;
        switch (inputEvent.getType()) {
            case touchDown:
                // A press goes straight to the hit test below.
                break;
            case touchDragged:
                // A drag is handled only while at least one pointer holds a key; otherwise it is
                // declined.
                boolean noneDown = true;
                PointerState[] states = pointers;
                int stateCount = states.length;
                int index = 0;

                while (true) {
                    if (index >= stateCount) {
                        break;
                    }

                    PointerState p = states[index];
                    if (p.key != null) {
                        noneDown = false;
                        break;
                    }

                    ++index;
                }

                if (noneDown) {
                    return false;
                }
                break;
            default:
                return false;
            case touchUp:
                // A lift releases this pointer's key. The scan looks for another pointer sounding
                // the same note number: on another row through a different key object, or on the
                // same row through another pointer.
                NoteFeedback key1 = pointer.key;
                if (key1 != null) {
                    boolean inUse = false;
                    PointerState other = null;
                    PointerState[] candidates = pointers;
                    int candidateCount = candidates.length;

                    for (int j = 0; j < candidateCount; ++j) {
                        PointerState p = candidates[j];
                        if (p.key != null) {
                            if (p.row != pointer.row) {
                                if (p.key != key1 && p.key.note.x == key1.note.x) {
                                    inUse = true;
                                    other = p;
                                    break;
                                }
                            } else if (p != pointer && p.key.note.x == key1.note.x) {
                                inUse = true;
                                other = p;
                                break;
                            }
                        }
                    }

                    // The note is stopped only when nobody else holds it; if another pointer holds
                    // it through a different key object, this key just loses its highlight while
                    // the other stays lit.
                    if (!inUse) {
                        playNote(key1);
                        key1.deactivate();
                    } else if (key1 != other.key) {
                        key1.deactivate();
                    }

                    pointer.reset();
                }
                // A lift on a valid pointer is always consumed, even when that pointer held no
                // key.
                return true;

        }

        x = touchPoint.x;
        y = touchPoint.y;
        float touchX = inputEvent.getStageX();
        float touchY = inputEvent.getStageY();
        row = null;
        Iterator<KeyRow> iterator = keyRows.iterator();

        while (true) {
            if (iterator.hasNext()) {
                KeyRow r = iterator.next();
                // Rows are centred horizontally on the 1136-wide stage
                float inset = (1136.0f - r.getRowWidth()) * 0.5f;
                // Example: a 1000-wide row gives an inset of 68, so stage x must fall strictly
                // between 68 and 1068, and stage y strictly inside the row's vertical span.
                if (stagePoint.x <= inset || stagePoint.x >= 1136.0f - inset || touchY <= r.getY() || touchY >= r.getY() + r.getHeight()) {
                    continue;
                }

                // Ends the search at the first match; if the rows run out, row stays null and the
                // event is declined.
                row = r;
            }

            if (row == null) {
                return false;
            }

            if (row != null) {
                // The key lookup uses the listener-local coordinates, not the stage ones.
                key = row.feedbackAt(x, y);
            } else {
                key = null;
            }
            if (key == null) {
                return false;
            }

            // Dragging within the key already held, or onto one with the same note number, changes
            // nothing.
            if (pointer.held && (key != null && (pointer.key == key || pointer.key.note.x == key.note.x))) {
                return false;
            }

            // A key that is already lit, for example because another pointer holds it, is taken
            // over without a second note-on.
            if (!key.isActive()) {
                int velocity;
                if (fixedVelocity != null) {
                    velocity = fixedVelocity;
                } else {
                    // Full velocity near the key's bottom edge, falling off to 50 further up
                    float keyTop = key.getY();
                    // Example: key height 200 and touch 100 above the key's y give h = 150 and
                    // (200 - 100) / 150 * 127 = 84.7, truncated to 84. A touch at 175 gives 21,
                    // which is raised to the floor of 50. At exactly 50 the formula gives 127, so
                    // both branches meet.
                    float diff = y - keyTop;
                    if (diff < 50.0f) {
                        velocity = 127;
                    } else {
                        float h = key.getHeight() - 50.0f;
                        velocity = Math.max(50, (int) ((key.getHeight() - diff) / h * 127.0f));
                    }
                }

                NoteFeedback target;
                // The row-aware intercept may swap the key that sounds; a null target skips the
                // sound, but the touched key is still lit and held below.
                if (this.interceptor != null) {
                    target = this.interceptor.intercept(row, key);
                } else {
                    target = key;
                }

                if (target != null) {
                    KeyNote note = target.note;
                    // The note object carries the note number in x (key index plus the
                    // instrument's start index) and the clamped velocity in y; later scans read x
                    // to match pointers holding the same note.
                    note.x = target.getIndex() + this.instrument.startIndex;
                    note.y = MathUtils.clamp(velocity, 0, 127);

                    // Every mode except FUN sends note-on to the engine; FUN drives the NotePlayer
                    // instead and ignores the note number.
                    if (this.playMode != PlayMode.FUN) {
                        this.audioEngine.sendNoteOn(note.x, note.y);
                    } else {
                        if (velocity > 0) {
                            this.soundPlayer.tick();
                        } else {
                            this.soundPlayer.start();
                        }
                    }

                    if (this.playMode == PlayMode.LEARNING) {
                        // Each learning press adds one pending count per note number, which
                        // scheduleNoteOff later consumes.
                        Integer count = this.learningCounts.get(note.x);
                        if (count == null) {
                            count = 0;
                        }

                        this.learningCounts.put(note.x, count + 1);
                    }
                }
            }

            key.setState(NoteFeedback.State.ACTIVE);
            pointer.held = true;
            // After the scan, other is a pointer sharing this pointer's previous key: the same key
            // object on the same row, or the same note number on another row.
            PointerState other = null;
            PointerState[] states = this.pointers;
            int stateCount = states.length;
            int index = 0;

            while (true) {
                if (index >= stateCount) {
                    // Handles the key left behind on a drag. If someone else still holds it, only
                    // a distinct key object is unlit and nothing is stopped; otherwise it is unlit
                    // and its note is released through playNote, after the new note has already
                    // started.
                    if (pointer.key != null) {
                        if (other != null) {
                            if (pointer.key != other.key) {
                                pointer.key.deactivate();
                            }
                        } else {
                            pointer.key.deactivate();
                            this.playNote(pointer.key);
                        }
                    }

                    // The pointer now owns the new key and row, which the next drag or lift
                    // compares against.
                    pointer.key = key;
                    pointer.row = row;
                    // A stage hands the lift only to a listener holding the touch focus.
                    if (inputEvent.getType() == InputEvent.Type.touchDown && inputEvent.getStage() != null) {
                        inputEvent.getStage().addTouchFocus(this, inputEvent.getListenerActor(), inputEvent.getTarget(), pointerIndex, inputEvent.getButton());
                    }
                    return true;
                }

                PointerState p = states[index];
                if (p.key != null && p != pointer) {
                    if (p.row == pointer.row) {
                        if (p.key == pointer.key) {
                            other = p;
                        }
                    } else if (pointer.key != null && p.key.note.x == pointer.key.note.x) {
                        other = p;
                    }
                }

                ++index;
            }
        }
    }

    public final void setInterceptor(KeyInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public final void clearRows() {
        keyRows.clear();
    }

    /**
     * Releases a note according to the mode: FUN restarts the NotePlayer, LEARNING defers through
     * scheduleNoteOff, and every other mode sends note-off for key index plus start index at once.
     * The one-argument intercept may redirect the release or cancel it by returning null. playMode
     * must be set beforehand, because a switch on a null enum throws a NullPointerException.
     */
    private void playNote(NoteFeedback note) {
        if (interceptor != null) {
            note = interceptor.intercept(note);
        }

        if (note != null) {
            switch (playMode) {
                case FUN:
                    soundPlayer.start();
                    break;
                case LEARNING:
                    scheduleNoteOff(note);
                    break;
                default:
                    audioEngine.sendNoteOff(note.getIndex() + instrument.startIndex);
                    break;
            }
        }
    }

    private void scheduleNoteOff(NoteFeedback note) {
        // Each release gets its own Timer; the task runs after 0.3 seconds for long-playing
        // instruments and with no delay otherwise.
        Timer timer = new Timer();
        final int n = note.getIndex() + instrument.startIndex;
        float delay;
        if (instrument.isLongPlaying) {
            delay = 0.3F;
        } else {
            delay = 0.0F;
        }

        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                Integer count = learningCounts.get(n);
                // Only the last pending press stops the note. Example: after two presses the count
                // is 2; the first task sees 2, keeps the note sounding and stores 1; the second
                // sees 1, sends note-off and stores 0, which is kept rather than removed.
                if (count == null || count <= 1) {
                    audioEngine.sendNoteOff(n);
                }

                if (count != null) {
                    learningCounts.put(n, count - 1);
                }
            }
        }, delay);
        timer.start();
    }

    public final void addKeyRow(KeyRow row) {
        // Links the row back to this handler before it joins the search list.
        row.setTouchHandler(this);
        keyRows.add(row);
    }

    public final void setSustain(boolean active) {
        // Sends sustain 127 or 0 to the engine. On release, every key in every row that is not lit
        // goes through playNote again, while keys still held keep sounding.
        audioEngine.sendSustain(active ? 127 : 0);
        if (!active) {
            Iterator<KeyRow> iterator = keyRows.iterator();

            while (iterator.hasNext()) {
                KeyRow k = iterator.next();
                Iterator<NoteFeedback> feedbackIterator = k.getFeedbacks().iterator();

                while (feedbackIterator.hasNext()) {
                    NoteFeedback note = feedbackIterator.next();
                    if (!note.isActive()) {
                        playNote(note);
                    }
                }
            }
        }
    }

    public final void setFixedVelocity(Integer value) {
        fixedVelocity = value;
    }

    public final void setSoundPlayer(NotePlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    /**
     * The one-argument form is applied on release and the row-aware form on press; returning null
     * suppresses the sound for that event.
     */
    public interface KeyInterceptor {
        NoteFeedback intercept(NoteFeedback feedback);

        NoteFeedback intercept(KeyRow row, NoteFeedback feedback);
    }

    /**
     * Per-pointer record of the row and key it holds and whether it has pressed since its last
     * reset; reset clears all three, and a new record starts cleared.
     */
    static final class PointerState {
        public KeyRow row;
        public NoteFeedback key;
        public boolean held;

        public PointerState() {
            reset();
        }

        public final void reset() {
            row = null;
            key = null;
            held = false;
        }
    }
}
