// Stand-in for the typography library's AppCompatButton (not served by any registry here): the AppCompat widget it extends.
package in.workarounds.typography;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatButton extends androidx.appcompat.widget.AppCompatButton {
    public AppCompatButton(Context context) {
        super(context);
    }

    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
