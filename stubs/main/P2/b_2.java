// Stand-in for outside code that both screens call in onResume; nothing says what it does, so it
// does nothing.
package P2;

import android.app.Activity;

public final class b_2 {

    public static void c(Activity activity) {
    }
}
