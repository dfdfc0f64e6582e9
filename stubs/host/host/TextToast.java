package host;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: Robolectric's Toast gives a text toast no view at any target SDK, while a device gives one (its
 * message in a TextView) to an app whose target is Q or lower, where text toasts are not yet drawn by the system.
 * This toast does as the device does for the manifest's target. Registered for every run in robolectric.properties.
 */
@Implements(Toast.class)
public class TextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.Q) {
            // The view is a bare TextView with no id; a device inflates a layout whose message
            // TextView has the id android.R.id.message, so findViewById(android.R.id.message)
            // finds nothing here.
            TextView message = new TextView(context);
            message.setText(text);
            toast.setView(message);
        }
        return toast;
    }

    @Implementation
    protected void setText(int resId) {
        setText(RuntimeEnvironment.getApplication().getString(resId));
    }

    @Implementation
    protected void setText(CharSequence text) {
        super.setText(text);
        if (getView() instanceof TextView) ((TextView) getView()).setText(text);
    }
}
