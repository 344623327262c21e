package ultron.vidmte.tubemate.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.ui.fragment.ultron_GetLinkFragment;

/**
 * Shows the formats of the response cached under the extra URL_KEY, through ultron_GetLinkFragment.
 */
public class ultron_GetLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ultron_activity_get_link);
        // On a re-creation the fragment manager restores the fragment with its arguments.
        if (savedInstanceState == null) {
            VideoModel video = new VideoModel();
            video.setVideoUrl(getIntent().getStringExtra(AppConstants.URL_KEY));
            getFragmentManager().beginTransaction()
                    .add(R.id.ultron_container, ultron_GetLinkFragment.newInstance(video, null)).commit();
        }
    }
}
