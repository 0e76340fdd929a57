// Stand-in for the typography library's RadioButton (not served by any registry here): the AppCompat widget it extends.
package in.workarounds.typography;

import android.content.Context;
import android.util.AttributeSet;

public class RadioButton extends androidx.appcompat.widget.AppCompatRadioButton {
    public RadioButton(Context context) {
        super(context);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
