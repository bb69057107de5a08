/*
 * Both callbacks have empty bodies, so a subclass overriding only one leaves the other a no-op.
 */
package com.tornelor.piano

import com.tornelor.game.GameLifecycleListener

/** A game lifecycle listener that does nothing; subclasses override the calls they need. */
open class LifecycleAdapter : GameLifecycleListener {
    override fun onCreated() {}

    override fun onResumed() {}
}
