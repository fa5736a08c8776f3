// Stand-in for FancyButtons' mehdi.sakout.fancybuttons.FancyButton: the app only uses it as a
// clickable button.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
