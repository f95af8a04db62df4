/*
 * Base for the app's fragments. Each instance is registered as a theme listener from onCreate to
 * onDestroy. setUserVisibleHint changes become onBecameVisible or onBecameHidden calls, and
 * becoming visible runs the subclass's loadIfVisible. delayRefresh sleeps on a thread-pool
 * AsyncTask, then calls onDelayedRefresh on the main thread if the fragment is still added.
 */
package com.hl.matrix.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hl.matrix.core.callback.LoadCallback;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements
        LoadCallback {
    /**
     * Holds the last value passed to setUserVisibleHint, so subclasses can start loads only while
     * the page is shown.
     */
    protected boolean userVisible = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BroadcastReceiverProxy.addThemeListener(this);
    }


    @Override
    public void onDestroy() {
        BroadcastReceiverProxy.removeThemeListener(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if(userVisible){
            onBecameVisible();
        }else{
            onBecameHidden();
        }
    }

    protected void onBecameVisible(){
        loadIfVisible();
    }

    protected void onBecameHidden(){

    }

    protected abstract void loadIfVisible();

    @Override
    public void onLoad() {

    }

    protected int getDefaultGroupType(){
        return 0;
    }

    protected void delayRefresh(int millis){
        // The task keeps only a weak reference, so a pending delay does not stop the fragment from
        // being collected.
        DelayedRefreshTask task = new DelayedRefreshTask();
        task.setTargetFragment(new WeakReference<BaseFragment>(this));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, millis);
    }

    public void onDelayedRefresh(){

    }

    protected static class DelayedRefreshTask extends AsyncTask<Integer, Integer, Boolean> {
        private WeakReference<BaseFragment> targetFragment;
        @Override
        protected Boolean doInBackground(Integer... milliseconds) {
            return sleepInBackground(milliseconds);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onTaskFinished(aBoolean);
        }

        public void setTargetFragment(WeakReference<BaseFragment> fragmentWeakReference){
            this.targetFragment = fragmentWeakReference;
        }

        protected Boolean sleepInBackground(Integer... milliseconds) {
            try {
                // Only the first argument is read. An interrupted sleep is logged and still
                // returns true, so the refresh just runs early.
                Thread.sleep(milliseconds[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

        protected void onTaskFinished(Boolean result){
            BaseFragment fragment = targetFragment.get();
            // The refresh is dropped if the fragment has been collected or is no longer added to
            // an activity.
            if(fragment!=null){
                if(fragment.isAdded()){
                    fragment.onDelayedRefresh();
                }
            }
            super.onPostExecute(result);
        }
    }
}
