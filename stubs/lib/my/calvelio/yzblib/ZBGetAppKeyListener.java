/*
 * Stand-in for the listener interface of the live-stream login/player SDK (package
 * my.calvelio.yzblib), which no registry serves. Only the member the app uses.
 */
package my.calvelio.yzblib;

public interface ZBGetAppKeyListener {
    void getAppKey(String appKey);
}
