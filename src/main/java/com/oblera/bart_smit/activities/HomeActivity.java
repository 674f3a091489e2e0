/*
 * Starts a BsThread that reports to a main-thread handler; when message 42 arrives, the intro
 * BSDialog is shown. Tapping the book text shows the dialog again, but only once the thread
 * reports that it is completed.
 */
package com.oblera.bart_smit.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.custom.BSDialog;
import com.oblera.bart_smit.utils.BsThread;

/**
 * Launcher: loads the database off the main thread, then shows the intro dialog.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private BsThread bsThread;

    /**
     * Handler() with no looper binds to the thread that creates it, and that is the main thread
     * when the activity is constructed, so handleMessage runs where dialogs may be shown. Messages
     * other than 42 are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 42)
                showOwnedDialog(new BSDialog(HomeActivity.this));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.speelgoedboek_TextView_HomeActivity).setOnClickListener(this);
        bsThread = new BsThread();
        // The handler is set before start(), so the thread cannot send a message before it has
        // somewhere to go.
        bsThread.setHandler(handler);
        bsThread.start();
    }

    @Override
    public void onClick(View view) {
        // Taps that come before the thread completes do nothing.
        if (bsThread.isCompleted())
            showOwnedDialog(new BSDialog(this));
    }
}
