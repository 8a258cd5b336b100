/*
 * Maps a SpinnerStyle value to a new instance of the matching Sprite subclass, so each call
 * returns a fresh object that no other caller shares. Constants without a case get null, and a
 * null argument makes the enum switch throw NullPointerException.
 */
package app.spinner;

import sprite.Sprite;

import style.ChasingDotsSpinner;
import style.CircleSpinner;
import style.CubeGridSpinner;
import style.DoubleBounceSpinner;
import style.FadingCircleSpinner;
import style.FoldingCubeSpinner;
import style.MultiplePulseRingSpinner;
import style.MultiplePulseSpinner;
import style.PulseRingSpinner;
import style.PulseSpinner;
import style.RotatingCircleSpinner;
import style.RotatingPlaneSpinner;
import style.ThreeBounceSpinner;
import style.WanderingCubesSpinner;
import style.WaveSpinner;

public class SpinnerFactory {
    public static Sprite create(SpinnerStyle spinnerStyle) {
        switch (spinnerStyle) {
            case ROTATING_PLANE:
                return new RotatingPlaneSpinner();
            case DOUBLE_BOUNCE:
                return new DoubleBounceSpinner();
            case WAVE:
                return new WaveSpinner();
            case WANDERING_CUBES:
                return new WanderingCubesSpinner();
            case PULSE:
                return new PulseSpinner();
            case CHASING_DOTS:
                return new ChasingDotsSpinner();
            case THREE_BOUNCE:
                return new ThreeBounceSpinner();
            case CIRCLE:
                return new CircleSpinner();
            case CUBE_GRID:
                return new CubeGridSpinner();
            case FADING_CIRCLE:
                return new FadingCircleSpinner();
            case FOLDING_CUBE:
                return new FoldingCubeSpinner();
            case ROTATING_CIRCLE:
                return new RotatingCircleSpinner();
            case MULTIPLE_PULSE:
                return new MultiplePulseSpinner();
            case PULSE_RING:
                return new PulseRingSpinner();
            case MULTIPLE_PULSE_RING:
                return new MultiplePulseRingSpinner();
            // Reached only for SpinnerStyle constants not listed above, so callers receive null
            // instead of an exception and need to check for it.
            default:
                return null;
        }
    }
}
