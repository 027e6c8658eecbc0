package com.brimero.winterkitten;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for the device's OpenGL ES 2.0 (the renderer), for Gdx.gl: nothing is drawn. Shaders
 * compile and link, created and generated ids are 1, every other query answers 0, false or null.
 */
final class StubGL20 {

    private StubGL20() {
    }

    static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int query = (Integer) args[1];
                        boolean status = query == GL20.GL_COMPILE_STATUS || query == GL20.GL_LINK_STATUS;
                        ((IntBuffer) args[2]).put(0, status ? 1 : 0);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) {
                        return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
                    }
                    return type == boolean.class ? false : null;
                });
    }
}
