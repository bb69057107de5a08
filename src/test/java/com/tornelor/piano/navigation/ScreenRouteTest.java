/*
 * Checks that ScreenRoute.fromAction matches labels regardless of case, that an unknown label such
 * as "main" gives UNDEFINED, and that FUN_LIST counts as a list route.
 */
package com.tornelor.piano.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScreenRouteTest {

    @Test
    public void fromActionParsesLabelsIgnoringCase() {
        assertEquals(ScreenRoute.MAIN, ScreenRoute.fromAction("piano"));
        assertEquals(ScreenRoute.LEARN_LIST, ScreenRoute.fromAction("LearnList"));
        assertEquals(ScreenRoute.UNDEFINED, ScreenRoute.fromAction("main"));
        assertTrue(ScreenRoute.FUN_LIST.isList());
    }
}
