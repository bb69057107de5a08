/*
 * A LayoutInflater subclass that passes each view it creates through MenuTitleFixer.localizeView,
 * using the inflater's own context. Views come from two paths: the built-in onCreateView fallback,
 * and any Factory2, which setFactory2 always wraps in LocalizingFactory. cloneInContext returns
 * another wrapper, so inflaters derived from this one keep localizing.
 */
package com.tornelor.customlocalization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tornelor.customlocalization.view.MenuTitleFixer;

/**
 * Inflater bound to a localized context: every view it or its factory creates gets its text, hint
 * and menu title localized.
 */
public final class LayoutInflaterWrapper extends LayoutInflater {
    /**
     * Tried in order for tag names that carry no package, such as TextView.
     */
    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};
    private final MenuTitleFixer menuTitleFixer = new MenuTitleFixer();

    public LayoutInflaterWrapper(LayoutInflater original, Context newContext, boolean cloned) {
        super(original, newContext);
        // A clone copies the factory of a wrapper, which is already localizing.
        if (!cloned && original.getFactory2() != null) {
            // The call goes through the overridden setFactory2, so the original's factory is
            // wrapped before it is used.
            setFactory2(original.getFactory2());
        }
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new LayoutInflaterWrapper(this, newContext, true);
    }

    @Override
    public void setFactory2(Factory2 factory) {
        super.setFactory2(new LocalizingFactory(factory));
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        for (String prefix : CLASS_PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return menuTitleFixer.localizeView(view, getContext(), attrs);
                }
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        // When no prefix loads the class, the base inflater resolves the name, and its result is
        // localized the same way.
        return menuTitleFixer.localizeView(super.onCreateView(name, attrs), getContext(), attrs);
    }

    /**
     * Inner rather than static so that it can reach menuTitleFixer and the outer getContext.
     */
    private final class LocalizingFactory implements Factory2 {
        private final Factory2 factory;

        LocalizingFactory(Factory2 factory) {
            this.factory = factory;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // Localizes with the wrapper's context, not with the context argument that the inflate
            // call supplies.
            return menuTitleFixer.localizeView(factory.onCreateView(parent, name, context, attrs), getContext(), attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return menuTitleFixer.localizeView(factory.onCreateView(name, context, attrs), getContext(), attrs);
        }
    }
}
