package com.lorvirio.service;

// The API-22 start of the same watch (AppLockBroadCast starts it there with action=START); AppService1 holds the logic
public class lollipopservice extends AppService1 {
}
