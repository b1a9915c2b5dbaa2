/*
 * Guide screen that puts the text of a string resource into a padded TextView built in code, with
 * no layout file. Each subclass changes only which resource is shown.
 */
package lite.fast.com.slidedrawer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * A how-to screen: the steps to save a post from one source. The other guides show their own
 * steps through the same screen.
 */
public class Fbguide1 extends AppCompatActivity {
    /**
     * A subclass's instance initialiser runs after this field initialiser and before onCreate
     * reads the field, so the subclass value wins.
     */
    int steps = R.string.fbguide_steps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(steps);
        setContentView(text);
    }
}
