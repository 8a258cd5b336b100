package background;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.utils.AppUtils;
import com.welsatra.secreateapplock.utils.PrefsHelper;

public class BackgroundListFragment extends Fragment {
    // The lock-screen backgrounds and the status-bar colour that goes with each
    private final int[] backgrounds = {R.drawable.applock_0, R.drawable.applock_1, R.drawable.applock_2, R.drawable.applock_3, R.drawable.applock_4};
    private final int[] statusColors = {R.color.default_bgcolor, R.color.status2, R.color.status3, R.color.status4, R.color.status5};
    private GridLayout backgroundGrid;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_list, container, false);
        backgroundGrid = view.findViewById(R.id.gridBackgrounds);
        showBackgrounds();
        return view;
    }

    private void showBackgrounds() {
        backgroundGrid.removeAllViews();
        int selectedTheme = new PrefsHelper(requireContext()).getInt("selected_theme", R.drawable.applock_0);
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < backgrounds.length; i++) {
            ImageView imageView = new ImageView(requireContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width * 3 / 2));
            imageView.setBackgroundResource(backgrounds[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            if (backgrounds[i] == selectedTheme) {
                imageView.setImageResource(R.drawable.baseline_check_box_24);
            }
            int index = i;
            imageView.setOnClickListener(v -> selectBackground(index));
            backgroundGrid.addView(imageView);
        }
    }

    private void selectBackground(int index) {
        PrefsHelper prefsHelper = new PrefsHelper(requireContext());
        prefsHelper.putInt("selected_theme", backgrounds[index]);
        prefsHelper.putInt("selected_status_color", statusColors[index]);
        AppUtils.setPrefValue(requireContext(), "theme_type", requireContext().getPackageName());
        AppUtils.setString(requireContext(), "wallpapaer_name", getResources().getResourceEntryName(backgrounds[index]));
        showBackgrounds();
    }
}
