/*
 * Replaces marker text in views with string resources. A value containing the marker
 * "[%_lokalize_%]" is treated, after the marker is removed, as the name of a string resource in
 * the app's package. applyLocalizedAttributes first re-reads text and hint from the layout's
 * string resource references. It applies the marker lookup only to whichever of the two was not
 * set from such a reference.
 */
package com.tornelor.customlocalization.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class LocalizedViewKt {
    // A value carrying the lokalize marker names a string resource to look up instead
    public static final String resolveLokalizeKey(Context context, String str) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        // Example: "[%_lokalize_%]app_name" becomes the key "app_name". The marker is removed
        // wherever it appears, not only at the start. Null or unmarked input is returned
        // unchanged.
        if (str != null && kotlin.text.StringsKt.contains((CharSequence) str, (CharSequence) "[%_lokalize_%]", false)) {
            String key = kotlin.text.StringsKt.replace(str, "[%_lokalize_%]", "", false);
            Resources resources = context.getResources();
            // The name is looked up only as a string resource in the app's own package.
            int id = resources.getIdentifier(key, "string", context.getPackageName());
            return context.getString(id);
        } else {
            return str;
        }
    }

    @SuppressLint({"ResourceType"})
    public static final void applyLocalizedAttributes(Context context, TextView textView, AttributeSet attrs) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        // Positions in this array are used below: index 1 reads text and index 2 reads hint.
        int[] attributes = new int[]{android.R.attr.id, android.R.attr.text, android.R.attr.hint};
        boolean textAttributeExists;
        boolean hintAttributeExists;
        TypedArray typedArray;
        // Without an attribute set there is nothing to re-read, so both marker checks further down
        // run.
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, attributes);
        } else {
            typedArray = null;
        }

        if (typedArray != null) {
            // -1 means the attribute is absent or is not a resource reference; a literal string in
            // the layout also gives -1 and is left to the marker check.
            int textResourceId = typedArray.getResourceId(1, -1);
            // Only references of type string count, and a reference to any other type is handled
            // as if no attribute were present.
            if (textResourceId != -1 && Intrinsics.areEqual("string", (Object) context.getResources().getResourceTypeName(textResourceId))) {
                CharSequence text = context.getText(textResourceId);
                CharSequence currentText = textView.getText();
                Intrinsics.checkExpressionValueIsNotNull(currentText, "textView.text");
                // Skips setText when the text is already equal, avoiding a needless update of the
                // view.
                if (!Intrinsics.areEqual(currentText, text)) {
                    textView.setText(text);
                }

                // Marks text as coming from a resource, so the marker lookup below skips it.
                textAttributeExists = true;
            } else {
                textAttributeExists = false;
            }

            int hintResourceId = typedArray.getResourceId(2, -1);
            if (hintResourceId != -1 && Intrinsics.areEqual("string", (Object) context.getResources().getResourceTypeName(hintResourceId))) {
                CharSequence hint = context.getText(hintResourceId);
                Intrinsics.checkExpressionValueIsNotNull(hint, "getText(hintResourceId)");
                if (!Intrinsics.areEqual(hint, textView.getHint())) {
                    textView.setHint(hint);
                }

                hintAttributeExists = true;
            } else {
                hintAttributeExists = false;
            }
        } else {
            hintAttributeExists = false;
            textAttributeExists = false;
        }

        // Handles text set literally or in code: a marked value is replaced by the text of the
        // named resource.
        if (!textAttributeExists) {
            CharSequence text = textView.getText();
            if (text != null) {
                String textValue = text.toString();
                if (kotlin.text.StringsKt.contains((CharSequence) textValue, (CharSequence) "[%_lokalize_%]", false)) {
                    String newKey1 = kotlin.text.StringsKt.replace(textValue, "[%_lokalize_%]", "", false);
                    Resources resources1 = context.getResources();
                    int index1 = resources1.getIdentifier(newKey1, "string", context.getPackageName());
                    textView.setText(context.getText(index1));
                }
            }
        }

        // Same handling for the hint, decided independently of the text.
        if (!hintAttributeExists) {
            CharSequence hint = textView.getHint();
            if (hint != null) {
                String hintValue = hint.toString();
                if (kotlin.text.StringsKt.contains((CharSequence) hintValue, (CharSequence) "[%_lokalize_%]", false)) {
                    String newKey2 = kotlin.text.StringsKt.replace(hintValue, "[%_lokalize_%]", "", false);
                    Resources resources2 = context.getResources();
                    int index2 = resources2.getIdentifier(newKey2, "string", context.getPackageName());
                    textView.setHint(context.getText(index2));
                }
            }
        }

        // Recycled only after both reads are done; the array is null when no attribute set was
        // given.
        if (typedArray != null) {
            typedArray.recycle();
        }

    }
}
