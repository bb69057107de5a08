package com.tornelor.piano

import com.tornelor.game.LifecycleListener2

/** A game lifecycle listener that does nothing; subclasses override the calls they need. */
open class LifecycleAdapter : LifecycleListener2 {
    override fun onCreated() {}

    override fun onResumed() {}
}
