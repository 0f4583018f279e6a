/*
 * Callbacks for index change, idle, retry, progress and finish events.
 */
package widget;

public interface StateListener {
    void onIndexChanged(int index);

    void onIdle();

    void onRetry(int value);

    void onProgress(int value);

    void onFinish(int value);
}
