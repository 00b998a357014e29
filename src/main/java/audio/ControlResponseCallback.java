/*
 * Receives the string result of a request made through sendRequest.
 */
package audio;

public interface ControlResponseCallback {
    void onResponse(final String result);
}
