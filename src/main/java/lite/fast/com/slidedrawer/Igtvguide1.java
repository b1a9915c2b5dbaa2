/*
 * Reuses the Fbguide1 screen, and its initialiser swaps in other step text before onCreate runs.
 */
package lite.fast.com.slidedrawer;

public class Igtvguide1 extends Fbguide1 {
    {
        steps = R.string.igtvguide_steps;
    }
}
