package com.elnorex.phonelocation;

import com.elnorex.phonelocation.ILocationServiceCallback;

interface ILocationService {
    void registerCallback(ILocationServiceCallback callback);
    void unregisterCallback(ILocationServiceCallback callback);
    void startRequest();
    void stopRequest();
}
