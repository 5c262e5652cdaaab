// Stand-in for NetEase IM's AuthServiceObserver: tells observers of the user's login state.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> observers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    void notifyStatus(StatusCode code) {
        for (Observer<StatusCode> observer : new ArrayList<>(observers)) {
            observer.onEvent(code);
        }
    }
}
