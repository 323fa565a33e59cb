/*
 * Stand-in for the Cocos2d-x engine's GL view: a plain GLSurfaceView with no renderer, since the
 * engine that draws the scenes is not rebuilt here.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
