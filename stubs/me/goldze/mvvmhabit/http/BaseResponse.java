// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// The server's answer wrapper: code 200 is success; message (or msg) explains a failure.
package me.goldze.mvvmhabit.http;

public class BaseResponse<T> {
    private int code;
    private String message;
    private String msg;
    private T result;

    public boolean isOk() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message != null ? message : msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
