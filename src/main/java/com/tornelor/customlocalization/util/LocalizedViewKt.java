package com.tornelor.customlocalization.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import kotlin.d.b.k;

public final class LocalizedViewKt {
    // A value carrying the lokalize marker names a string resource to look up instead
    public static final String resolveLokalizeKey(Context context, String str) {
        k.b(context, "receiver$0");
        if (str != null && kotlin.h.g.a((CharSequence) str, (CharSequence) "[%_lokalize_%]", false, 2)) {
            String key = kotlin.h.g.a(str, "[%_lokalize_%]", "", false, 4);
            Resources resources = context.getResources();
            int id = resources.getIdentifier(key, "string", context.getPackageName());
            return context.getString(id);
        } else {
            return str;
        }
    }

    @SuppressLint({"ResourceType"})
    public static final void applyLocalizedAttributes(Context context, TextView textView, AttributeSet attrs) {
        k.b(context, "receiver$0");
        k.b(textView, "textView");
        // The indices 1 for text and 2 for hint used below follow the order of this array.
        int[] attributes = new int[]{android.R.attr.id, android.R.attr.text, android.R.attr.hint};
        boolean textAttributeExists;
        boolean hintAttributeExists;
        TypedArray typedArray;
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, attributes);
        } else {
            typedArray = null;
        }

        if (typedArray != null) {
            int textResourceId = typedArray.getResourceId(1, -1);
            // Only a reference to a string resource counts. A literal or any other resource type
            // falls through to the marker check below.
            if (textResourceId != -1 && k.a("string", (Object) context.getResources().getResourceTypeName(textResourceId))) {
                CharSequence text = context.getText(textResourceId);
                CharSequence currentText = textView.getText();
                k.a(currentText, "textView.text");
                // Text is set only when it differs, so an unchanged view is not reset.
                if (!k.a(currentText, text)) {
                    textView.setText(text);
                }

                textAttributeExists = true;
            } else {
                textAttributeExists = false;
            }

            int hintResourceId = typedArray.getResourceId(2, -1);
            if (hintResourceId != -1 && k.a("string", (Object) context.getResources().getResourceTypeName(hintResourceId))) {
                CharSequence hint = context.getText(hintResourceId);
                k.a(hint, "getText(hintResourceId)");
                if (!k.a(hint, textView.getHint())) {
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

        // The marker check runs only when the XML gave no string resource, so a resource value
        // always takes precedence.
        if (!textAttributeExists) {
            CharSequence text = textView.getText();
            if (text != null) {
                String textValue = text.toString();
                if (kotlin.h.g.a((CharSequence) textValue, (CharSequence) "[%_lokalize_%]", false, 2)) {
                    String newKey1 = kotlin.h.g.a(textValue, "[%_lokalize_%]", "", false, 4);
                    Resources resources1 = context.getResources();
                    int index1 = resources1.getIdentifier(newKey1, "string", context.getPackageName());
                    textView.setText(context.getText(index1));
                }
            }
        }

        if (!hintAttributeExists) {
            CharSequence hint = textView.getHint();
            if (hint != null) {
                String hintValue = hint.toString();
                if (kotlin.h.g.a((CharSequence) hintValue, (CharSequence) "[%_lokalize_%]", false, 2)) {
                    String newKey2 = kotlin.h.g.a(hintValue, "[%_lokalize_%]", "", false, 4);
                    Resources resources2 = context.getResources();
                    int index2 = resources2.getIdentifier(newKey2, "string", context.getPackageName());
                    textView.setHint(context.getText(index2));
                }
            }
        }

        // The TypedArray is recycled only after both the text and the hint have been read from it.
        if (typedArray != null) {
            typedArray.recycle();
        }

    }
}
