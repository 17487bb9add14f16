// Part of the backend stand-in: an error answer (code other than 200, with the message the app shows).
package backend;

public class ApiException extends Exception {

    final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
