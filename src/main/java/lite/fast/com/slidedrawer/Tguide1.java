/*
 * Fbguide1 variant that differs only in its steps string resource.
 */
package lite.fast.com.slidedrawer;

public class Tguide1 extends Fbguide1 {
    {
        // Set in an instance initializer, so after Fbguide1's constructor has run.
        steps = R.string.tguide_steps;
    }
}
