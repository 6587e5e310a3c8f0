/*
 * Stand-in for Flutter's engine (io.flutter.embedding.engine.FlutterEngine). There is no Flutter runtime
 * here; the engine only carries the context it was made for, as plugin methods receive it.
 */
package io.flutter.embedding.engine;

import android.content.Context;

public class FlutterEngine {

    private final Context context;

    /**
     * Unlike Flutter's constructor, this one loads no native engine and only keeps the context.
     */
    public FlutterEngine(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
