/*
 * Records how a call ended: both complete and fail mark it complete, and fail also keeps the
 * error. isSuccessful is true only when the call is complete and has no error.
 */
package tasks;

/**
 * Outcome of an API call.
 */
public final class TaskResult {
    private boolean complete;
    private Exception exception;

    public void complete() {
        complete = true;
    }

    public void fail(Exception e) {
        exception = e;
        complete = true;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
