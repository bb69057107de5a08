package com.tornelor.engine.ui.actors

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.tornelor.ui.scene.ActorGroupUtils

/** Adds the non-null actors to this group, in order. */
fun Group.addChildren(vararg actors: Actor?) = ActorGroupUtils.addActors(this, *actors)

/** Replaces this actor's click listeners with one that runs action. */
fun Actor.onClick(action: () -> Unit) = ActorGroupUtils.setClickAction(this) { action() }
