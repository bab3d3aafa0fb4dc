package net.elvotro.jinjin.rd_app.common.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Drops the drawables of a view tree so they can be collected when the screen goes away.
 */
public class RecycleUtils {

    /**
     * Clears backgrounds and ImageView drawables through the whole tree.
     */
    public void recursiveRecycle(View root) {
        if (root == null) {
            return;
        }

        Drawable background = root.getBackground();
        if (background != null) {
            background.setCallback(null);
            root.setBackground(null);
        }

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                recursiveRecycle(group.getChildAt(i));
            }
        } else if (root instanceof ImageView) {
            ImageView imageView = (ImageView) root;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
        }
    }
}
