package com.tornelor.shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/** A shader program set on the batch while a label's font cache draws; it is created without sources. */
public final class DistanceFieldShader extends ShaderProgram {

	protected DistanceFieldShader() {
		// Passing null sources to ShaderProgram; it must not be used before a real program is
		// compiled.
		super((String) null, null);
	}

	@Override public final void dispose() {
		super.dispose();
	}
}
