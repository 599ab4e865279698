/*
 * Runs the parent's startup, then initializes the Fresco image library once per process, before
 * activities start.
 */
package com.fenrilor.privateread.application;

import com.wellaren.context.ApplicationContext;

import com.facebook.drawee.backends.pipeline.Fresco;

public class PrivateReadWSApplication extends ApplicationContext {


    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
