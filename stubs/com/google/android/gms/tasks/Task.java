package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task, always already completed with its result, so a success
 * listener runs at once on the caller's thread.
 */
public class Task<R> {
    private final R result;

    public Task(R result) {
        this.result = result;
    }

    public Task<R> addOnSuccessListener(OnSuccessListener<? super R> listener) {
        // The listener runs at once on the calling thread. Play services calls it on the main
        // thread.
        listener.onSuccess(result);
        return this;
    }
}
