// Stand-in for the permission utilities' Func2 (not served by any registry here): the result callback of a request.
package com.github.kayvannj.permission_utils;

public abstract class Func2 {
    protected abstract void call(int requestCode, String[] permissions, int[] grantResults);
}
