/*
 * Base activity that, in onCreate, casts the application object to BaseApplication and keeps it in
 * app for subclasses to use afterwards.
 */
package kr.fenvolio.joajoa.talk.base.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kr.fenvolio.joajoa.talk.base.BaseApplication;

public class BaseActivity extends AppCompatActivity {

    protected BaseApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getApplication();

    }
}
