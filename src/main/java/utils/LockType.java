package utils;

public enum LockType {
    PATTERN, PIN_CODE, GESTURE
}
