/*
 * Shows one theme swatch page. newInstance packs a position and a scale into the arguments, and
 * onCreateView reads them back: it picks the swatch's rounded background by matching the position
 * against ThemeColor indices, and it passes the scale to the root layout.
 */
package ultron.vidmte.tubemate.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.ui.activity.ThemeColor;
import ultron.vidmte.tubemate.ui.activity.ultron_ThemeActivity;
import ultron.vidmte.tubemate.widget.ThemeLinearLayout;

public class ultron_ThemeFragment extends Fragment {

    /**
     * Fragment.instantiate builds the fragment by class name with these arguments, so pos and
     * scale are still in getArguments after the system recreates it.
     */
    public static Fragment newInstance(ultron_ThemeActivity context,int pos, float scale) {
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putFloat("scale", scale);
        return Fragment.instantiate(context, ultron_ThemeFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container there is nowhere to show the page, so no view is built.
        if (container == null) {
            return null;
        }

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.ultron_fragment_theme, container, false);
        View reviewColor = view.findViewById(R.id.ultron_color_review);
        int pos = getArguments().getInt("pos");
        // Positions are compared to each ThemeColor index in turn; a position that matches none
        // leaves the swatch with the layout's own background.
        if(pos == ThemeColor.BLACK.getIndex()){
            reviewColor.setBackgroundResource(R.drawable.ultron_round_shape_black);
        }else if(pos == ThemeColor.BLUE.getIndex()){
            reviewColor.setBackgroundResource(R.drawable.ultron_round_shape_blue);
        }else if(pos == ThemeColor.RED_LIGHT.getIndex()){
            reviewColor.setBackgroundResource(R.drawable.ultron_round_shape_red);
        }else if(pos == ThemeColor.RED_DARK.getIndex()){
            reviewColor.setBackgroundResource(R.drawable.ultron_round_shape_red_dark);
        }else if(pos == ThemeColor.GREEN.getIndex()){
            reviewColor.setBackgroundResource(R.drawable.ultron_round_shape_green);
        }else if(pos == ThemeColor.PURPLE.getIndex()){
            reviewColor.setBackgroundResource(R.drawable.ultron_round_shape_purple);
        }
        ThemeLinearLayout root = (ThemeLinearLayout) view.findViewById(R.id.ultron_root);
        root.setScaleBoth(getArguments().getFloat("scale"));

        return view;
    }
}
