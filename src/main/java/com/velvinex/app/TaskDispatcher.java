/*
 * Completion listener for a Play services Task that hands the finished task to a static handler
 * chosen by type, after casting the stored activity to the class that handler expects.
 */
package com.velvinex.app;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskDispatcher implements OnCompleteListener {
    public final int type;
    public final AppCompatActivity activity;

    public TaskDispatcher(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        int i = this.type;
        AppCompatActivity appCompatActivity = this.activity;
        // Types 0 and 1 need a MainActivity and any other type a PlayerActivity; constructing with
        // the wrong activity class makes the cast throw ClassCastException only once the task
        // completes.
        switch (i) {
            case 0:
                MainActivity.onInitTaskComplete((MainActivity) appCompatActivity, task);
                return;
            case 1:
                MainActivity.onRemoteConfigFetched((MainActivity) appCompatActivity, task);
                return;
            default:
                PlayerActivity.onTaskComplete((PlayerActivity) appCompatActivity, task);
                return;
        }
    }
}
