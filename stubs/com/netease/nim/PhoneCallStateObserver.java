// Stand-in for NetEase's PhoneCallStateObserver: tells observers when a phone call ends the chat; no
// phone calls happen here, so observers are kept but never called.
package com.netease.nim;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallStateObserver {
    private static final PhoneCallStateObserver instance = new PhoneCallStateObserver();
    private final List<Observer<Integer>> observers = new ArrayList<>();

    public static PhoneCallStateObserver getInstance() {
        return instance;
    }

    public void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
