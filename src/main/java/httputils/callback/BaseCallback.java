/*
 * A generic base type over OkHttpUtils' AbsCallback that declares no members of its own.
 */
package httputils.callback;

import com.lzy.okhttputils.callback.AbsCallback;

public abstract class BaseCallback<T> extends AbsCallback<T> {
}
