/*
 * Declares the injection entry points of the application-wide graph: each inject overload fills
 * one kind of object, and Java picks the overload from the argument's declared type.
 */
package com.tornelor.piano.di.component;

import com.tornelor.PianoAndroidApplication;
import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.MonetizationActivity;
import com.tornelor.piano.PianoFragment;
import com.tornelor.piano.promo.htmlinapp.HtmlInAppPromoActivity;

public interface AppComponent {
    void inject(PianoAndroidApplication piano);
    void inject(BaseActivity activity);
    void inject(MonetizationActivity monetization);
    void inject(PianoFragment fragment);
    void inject(HtmlInAppPromoActivity activity);
}
