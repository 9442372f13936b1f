/*
 * Contract for returning a shader string for a given GLSurfaceView.
 */
package com.galnotix.wateryscreenlive.VideoEffect;

import android.opengl.GLSurfaceView;

public  interface ShaderInterface {
    String getShader(GLSurfaceView glSurfaceView);

}
