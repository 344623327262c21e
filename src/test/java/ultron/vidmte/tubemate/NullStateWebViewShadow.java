package ultron.vidmte.tubemate;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The platform WebView ignores restoreState(null), as ultron_SearchFragment calls it on a fresh
 * start; Robolectric's shadow throws instead. Registered for every run in robolectric.properties.
 */
@Implements(WebView.class)
public class NullStateWebViewShadow extends ShadowWebView {

    @Implementation
    @Override
    protected WebBackForwardList restoreState(Bundle inState) {
        return inState == null ? null : super.restoreState(inState);
    }
}
