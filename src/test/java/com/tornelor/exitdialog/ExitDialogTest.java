package com.tornelor.exitdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.tornelor.analytics.NoOpAnalyst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private final List<String> events = new ArrayList<>();

    private AlertDialog show(Activity activity) {
        ExitDialogHandler handler = new ExitDialogHandler(new NoOpAnalyst() {
            @Override public void trackEventWithParams(String event, Map<String, String> params) {
                events.add(event + " " + params.get("app_name"));
            }
        }) {};
        ExitDialogHelper.showExitDialog(activity, ExitApp.PIANO, null, handler);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachButtonDoesItsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = show(activity);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        Intent developerPage = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreType.GOOGLE_PLAY.getDeveloperUrl()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(developerPage, store);
        show(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(developerPage.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        show(second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());

        assertEquals(List.of("exit_impression PIANO", "exit_no PIANO", "exit_impression PIANO",
                "exit_moreapps_click PIANO", "exit_impression PIANO", "exit_yes PIANO"), events);
    }
}
