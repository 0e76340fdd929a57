// Stand-in for the typography library's Button (not served by any registry here): the AppCompat widget it extends.
package in.workarounds.typography;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends androidx.appcompat.widget.AppCompatButton {
    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
