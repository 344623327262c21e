package ultron.vidmte.tubemate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a theme picker page, scaled as a whole while the pager is swiped.
 */
public class ThemeLinearLayout extends LinearLayout {

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
