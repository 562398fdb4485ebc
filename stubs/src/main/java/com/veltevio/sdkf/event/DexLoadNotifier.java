// Stand-in for the veltevio framework's DexLoadNotifier: it tells its listeners that a dex loaded.
package com.veltevio.sdkf.event;

import java.util.ArrayList;
import java.util.List;

public class DexLoadNotifier {

    public interface Listener {
        void onDexLoaded();
    }

    private static final DexLoadNotifier sInstance = new DexLoadNotifier();

    private final List<Listener> listeners = new ArrayList<>();

    public static DexLoadNotifier getInstance() {
        return sInstance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void notifyLoaded() {
        for (Listener listener : listeners) {
            listener.onDexLoaded();
        }
    }
}
