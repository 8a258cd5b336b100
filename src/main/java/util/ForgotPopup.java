package util;

import android.view.View;
import android.widget.PopupWindow;

// the security-answer popup of the overlay lock views
public class ForgotPopup extends PopupWindow {

    public void showPopup(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }
}
