/*
 * Handle to threaded work: its thread, result, error and cancellation.
 */
package app.magnifier;

import app.core.TaskResult;

public interface TreeWorker
{

    Thread getThread();
    TaskResult getResult();
    Throwable getError();
    boolean isCancelled();
    void cancel();

}
