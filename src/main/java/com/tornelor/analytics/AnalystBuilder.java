/*
 * Collects analysts in call order and builds a `CompositeAnalyst` over them. `addAnalyst` rejects
 * null and returns the builder for chaining.
 */
package com.tornelor.analytics;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AnalystBuilder {
    private final ArrayList<Analyst> analysts = new ArrayList();

    public final AnalystBuilder addAnalyst(Analyst analyst) {
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        analysts.add(analyst);
        return this;
    }

    public final Analyst build() {
        // The composite copies the list, so analysts added after `build` do not reach instances
        // already built.
        return (Analyst) (new CompositeAnalyst((List) analysts));
    }

}
