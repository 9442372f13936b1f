/*
 * Animates a card flip over 700 ms with ease-in-out timing. Through a camera, the view rotates
 * about its own centre: 0 to 90 degrees in the first half, then -90 back to 0 in the second, with
 * the visible child swapped at the midpoint. initialize must run before applyTransformation, since
 * it creates the camera and records the centre. Calling reverse before the animation starts swaps
 * the views and flips the sign of the rotation.
 */
package com.galnotix.wateryscreenlive.flipAnimation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view it runs on half a turn about its vertical axis. At the half-way point fromView is
 * hidden and toView shown, so the other side of the card comes up.
 */
public class FlipAnimation extends Animation {
    private Camera camera;
    private View fromView;
    private View toView;
    private float centerX;
    private float centerY;
    private boolean forward = true;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(700);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    // Flips the other way, from toView back to fromView.
    public void reverse() {
        // forward stays false after any number of calls, while the two views swap roles on every
        // call.
        forward = false;
        View switchView = toView;
        toView = fromView;
        fromView = switchView;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At interpolatedTime 0.25, degrees is 45; at 0.75 it is 135 - 180 = -45. The view
        // therefore passes edge-on at 0.5, and the new side turns in from the opposite angle
        // toward flat.
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            // The second half shows the other side, turning from edge-on back to flat.
            degrees -= 180f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        // Negating in the forward case turns the card the other way. A reversed flip rotates in
        // the opposite sense, so it visually undoes a forward one.
        if (forward) degrees = -degrees;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Translating by the centre before and after the camera's matrix makes the rotation pivot
        // on the view's middle instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
