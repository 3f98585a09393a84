// Stand-in for the Android support library's AppCompatActivity, which no registry here serves:
// MainActivity calls only android.app.Activity's members, so this adds nothing to Activity.
package android.support.v7.app;

import android.app.Activity;

/**
 * The real class extends FragmentActivity and adds getSupportActionBar; this adds nothing.
 */
public class AppCompatActivity extends Activity {
}
