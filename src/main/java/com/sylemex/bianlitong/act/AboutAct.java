/*
 * Shows the app's version line and a back button, and turns repeated taps on either version text
 * into a hidden credits dialog. Each tap goes through onClick to onVersionTapped, which counts
 * taps in clickCount and schedules a CountdownTask on the shared timer two seconds after each
 * counted tap. onDestroy cancels that timer.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;

import java.util.Timer;

public class AboutAct extends BaseActivity implements View.OnClickListener
{

    private ImageButton backButton;
    TextView versionNameText;
    TextView versionCodeText;
    int clickCount = 0;
    /** One timer serves every tap; it ends with the screen. */
    private final Timer timer = new Timer();

    /**
     * Shows the credits dialog once clickCount has reached 2, and otherwise counts the tap.
     * Example: starting from zero, taps one and two raise the count to 1 and 2, and tap three
     * opens the dialog. This method never lowers the count, so later taps keep opening it.
     */
    private void onVersionTapped()
    {
        if (this.clickCount >= 2)
        {
            AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(
                    this);
            deleteBuilder.setTitle("制作团队名单");
            deleteBuilder.setMessage(R.string.colorEgg);
            deleteBuilder.setNegativeButton("关闭", null);
            deleteBuilder.create();
            deleteBuilder.show();
        }
        else
        {
            this.clickCount++;

            // Timer.schedule throws IllegalStateException once the timer has been cancelled, so
            // this must not run after onDestroy.
            timer.schedule(new CountdownTask(this), 2000);
        }

    }

    @Override
    void initViews()
    {

        backButton = (ImageButton) this.findViewById(R.id.btn_about_back);
        versionNameText = (TextView) this.findViewById(
                R.id.about_tv_versionName);
        versionCodeText = (TextView) this.findViewById(
                R.id.about_tv_versionCode);
    }

    @Override
    void initData()
    {
        backButton.setOnClickListener(this);
        versionCodeText.setOnClickListener(this);
        versionNameText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {

        int id = v.getId();
        switch (id)
        {
            case R.id.btn_about_back:
                this.finish();
                break;
            case R.id.about_tv_versionName:
                this.onVersionTapped();
                break;
            case R.id.about_tv_versionCode:
                this.onVersionTapped();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = R.layout.about;
        super.onCreate(savedInstanceState);
        versionNameText.setText("V" + AppConfig.versionName + " for " +
                "Android");
        versionCodeText.setText("");
    }

    @Override
    protected void onDestroy()
    {
        timer.cancel();
        super.onDestroy();
    }

}
