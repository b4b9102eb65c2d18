package com.Valsano.TestPatron.presentation.fragment.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Valsano.TestPatron.broadcast.BroadcastIntent;
import com.Valsano.TestPatron.presentation.fragment.BaseFragment;
import com.Valsano.TestPatron.services.net.service.DownloadSynchronizationService;

/**
 * Subclasses get onNewExam and onStatisticsChanged from local broadcasts. Receivers are registered
 * in onActivityCreated, replacing those of an earlier view, and unregistered in onDestroy. A
 * finished exam and the end of a download sync both count as new exams.
 */
public abstract class BaseStatsFragment extends BaseFragment {

    protected abstract void onNewExam();
    protected abstract void onStatisticsChanged();

    private static final String TAG = "BaseStatsFragment";

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver newExamBroadcastReceiver;
    private BroadcastReceiver statsBroadcastReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The manager is fetched at attach, so it already exists when onActivityCreated registers.
        // connect and disconnect do nothing while it is null.
        setupBroadcastManager(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs again for each recreated view, so the receivers of the earlier view are
        // unregistered first. Receivers must exist before connecting. Otherwise null fields would
        // be registered, and later unregistered, instead of the receiver instances.
        disconnectToBroadcast();
        createReceivers();
        connectToBroadcast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister before release() clears the fields. In the other order the manager is gone
        // and both receivers stay registered.
        disconnectToBroadcast();
        release();
    }

    /**
     * Overridable. An override that skips super leaves both receiver fields null when
     * connectToBroadcast runs.
     */
    protected void createReceivers(){
        createNewExamBroadcast();
        createStatsBroadcast();
    }

    private void createNewExamBroadcast(){
        newExamBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNewExam();
            }
        };
    }

    private void createStatsBroadcast(){
        statsBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onStatisticsChanged();
            }
        };
    }

    private boolean hasLocalBroadcastManager(){
        return localBroadcastManager != null;
    }

    private void setupBroadcastManager(Context context){
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    private void connectToBroadcast(){
        if(hasLocalBroadcastManager()){
            localBroadcastManager.registerReceiver(newExamBroadcastReceiver,
                    BroadcastIntent.newExamIntentFilter());
            localBroadcastManager.registerReceiver(newExamBroadcastReceiver,
                    DownloadSynchronizationService.filterForEvents());
            localBroadcastManager.registerReceiver(statsBroadcastReceiver,
                    BroadcastIntent.newStatsModifiedIntentFilter());
        }
    }

    private void disconnectToBroadcast(){
        if(hasLocalBroadcastManager()){
            localBroadcastManager.unregisterReceiver(newExamBroadcastReceiver);
            localBroadcastManager.unregisterReceiver(statsBroadcastReceiver);
        }
    }

    private void release(){
        localBroadcastManager = null;
        newExamBroadcastReceiver = null;
        statsBroadcastReceiver = null;
    }
}
