/*
 * Timer task that clears MainActivity's static exitPressed flag when it fires, on the timer's
 * thread.
 */
package com.example.wls.demo;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask{

    final MainActivity owner;

    ResetFlagTask(MainActivity activity){
        owner=activity;
    }

    @Override
    public void run() {
        MainActivity.exitPressed=false;
    }
}
