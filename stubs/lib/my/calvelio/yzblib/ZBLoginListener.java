/*
 * Stand-in for the login listener interface of the live-stream login/player SDK (package
 * my.calvelio.yzblib), which no registry serves. Only the members the app uses.
 */
package my.calvelio.yzblib;

public interface ZBLoginListener {
    void loginSuccess();

    void loginFailed(String msg);
}
