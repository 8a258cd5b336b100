package com.welsatra.secreateapplock.utils;

public enum ToastType {
    ERROR, SUCCESS, FAILED
}
