package listeners;

import utils.LockType;

public interface LockTypeListener {
    void onLockTypeSelected(LockType type);

    void onCancelled();
}
