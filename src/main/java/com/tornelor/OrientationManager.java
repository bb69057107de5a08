/*
 * Tracks which landscape side the device faces from sensor angle callbacks, and runs every
 * registered `Task` when the side flips. `start` clears the side and enables callbacks. The first
 * reading only picks the initial side, and later readings flip it once the angle enters the
 * opposite side's window. `stop` disables callbacks but keeps the listeners.
 */
package com.tornelor;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.tornelor.listener.Task;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public final class OrientationManager {
  private ScreenOrientation orientation;
  private List<Task> listeners = new ArrayList<>();

  private OrientationEventListener listener;

  public OrientationManager(Context context) {
    listener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
      @Override
      public void onOrientationChanged(int angle) {

        if (orientation == null) {
          //First time orientation
          orientation = (angle >= 0 && angle <= 180)? ScreenOrientation.REVERSE_LANDSCAPE : ScreenOrientation.LANDSCAPE;
          return;
        }

        // `accepts` is true while the angle stays outside the window. Example: in
        // `REVERSE_LANDSCAPE`, 200 is accepted, but 260 falls inside (250, 290) and causes a flip.
        if (orientation.accepts(angle)) {
          return;
        }

        //Change orientation
        orientation = ScreenOrientation.values()[(orientation.ordinal() + 1) % ScreenOrientation.values().length];

        Gdx.app.error("Orientation", "notifyListeners");

        for (Task listener : listeners) listener.execute();
      }
    };
  }

  public void start() {
    // Clearing the side makes the next reading choose afresh instead of comparing against a stale
    // side.
    orientation = null;
    listener.enable();
  }

  public void stop() {
    listener.disable();
  }

  public void addListener(Task task) {
    listeners.add(task);
  }

  private enum ScreenOrientation {
    REVERSE_LANDSCAPE(integer -> isAwayFromTwoSeventy(integer)),
    LANDSCAPE(integer -> isAwayFromNinety(integer));

    private Func1<Integer, Boolean> validator;

    ScreenOrientation(Func1<Integer, Boolean> validate){
      this.validator = validate;
    }

    private static Boolean isAwayFromTwoSeventy(Integer angle) {
      return (angle < 290 && angle > 250)? false : true;
    }

    private static Boolean isAwayFromNinety(Integer angle) {
      return (angle < 110 && angle > 70)? false : true;
    }

    public boolean accepts(int angle) {
      return validator.call(angle);
    }
  }
}
