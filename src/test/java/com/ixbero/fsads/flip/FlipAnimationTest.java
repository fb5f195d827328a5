package com.ixbero.fsads.flip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's android.graphics.Camera does not rotate, so the depth and angle are not seen here. */
@RunWith(RobolectricTestRunner.class)
public class FlipAnimationTest {

    /** Where the right edge's middle point (100, 50) of a 100x100 view lands at the time. */
    private static float rightEdgeAt(FlipAnimation flip, long time) {
        Transformation transformation = new Transformation();
        flip.getTransformation(time, transformation);
        float[] point = {100, 50};
        transformation.getMatrix().mapPoints(point);
        return point[0];
    }

    @Test
    public void reportsItsProgressFromStartThroughMiddleToEnd() {
        FlipAnimation flip = new FlipAnimation(50, 50, true, true);
        List<Float> progress = new ArrayList<>();
        flip.setListener(progress::add);
        // A 100x100 view in a 100x100 parent, matching the point that rightEdgeAt maps.
        flip.initialize(100, 100, 100, 100);
        flip.setStartTime(0);
        assertEquals(100f, rightEdgeAt(flip, 0), 0.01f);
        // Times 0, 400 and 800 ms give progress 0, 0.5 and 1, so the flip runs 800 ms. This call
        // is made only for its midpoint report.
        rightEdgeAt(flip, 400);
        assertEquals(100f, rightEdgeAt(flip, 800), 0.01f);
        assertEquals(List.of(0f, 0.5f, 1f), progress);
        assertTrue(flip.hasEnded());
    }
}
