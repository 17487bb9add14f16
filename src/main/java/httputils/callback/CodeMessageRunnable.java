package httputils.callback;

import android.widget.Toast;

import com.example.wls.demo.AppContext;

/**
 * Shows the code and message of a response that no type was given to parse.
 */
class CodeMessageRunnable implements Runnable {
    private final int code;
    private final String message;

    CodeMessageRunnable(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void run() {
        Toast.makeText(AppContext.getInstance(), "代码：" + code + "，信息：" + message, Toast.LENGTH_SHORT).show();
    }
}
