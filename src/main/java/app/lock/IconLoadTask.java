package app.lock;

import com.bumptech.glide.Glide;

class IconLoadTask implements Runnable {
    final PatternLockLayout owner;

    IconLoadTask(PatternLockLayout layout) {
        owner = layout;
    }

    @Override
    public void run() {
        // Shows the locked app's icon in the dot view
        Glide.with(owner.context)
                .load(owner.appIcon)
                .into(owner.dotView);
    }
}
