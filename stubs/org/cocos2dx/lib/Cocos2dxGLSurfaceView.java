/*
 * Stand-in for Cocos2d-x's GL view (not served). Nothing renders here, so queued events run in
 * order on the looper of the thread that created the view instead of on a GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView mInstance;

    private final Handler mHandler = new Handler();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mInstance;
    }

    @Override
    public void queueEvent(Runnable r) {
        mHandler.post(r);
    }
}
