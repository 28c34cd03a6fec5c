/*
 * STAND-IN for the cocos2d-x engine's Cocos2dxActivity, which is not rebuilt here: an Activity
 * whose onCreate puts the view from onCreateView() on screen. No engine runs behind it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }
}
