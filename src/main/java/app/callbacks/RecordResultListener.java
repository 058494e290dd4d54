/*
 * Receives an integer result from recording steps; RecordDialog reports 0 after stopping.
 */
package app.callbacks;

public interface RecordResultListener {
    void notifyResult(int result);
}
