// Stand-in for the GPU behind libGDX 0.9.9's AndroidGL10: every GL call does nothing and returns 0.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class AndroidGL10 implements InvocationHandler {

    static void install() {
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, new AndroidGL10());
        Gdx.gl = gl;
        Gdx.gl10 = gl;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Class<?> t = method.getReturnType();
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == float.class) return 0f;
        return null;
    }
}
