/*
 * Shows an incoming message as a full-screen alert that can appear over the lock screen. onCreate
 * sets the window flags, inflates the layout, finds the views and then fills them from the
 * launching intent's extras. onNewIntent refills the same views from a later intent. Tapping the
 * content picks a destination by whether a user is cached, clears the keyguard, opens that screen
 * and closes the alert.
 */
package cn.com.prirenia.intranet.hospitalportalnew.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseActivity;
import cn.com.prirenia.intranet.baselibrary.utils.DateUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import java.util.Date;

public class AlarmActivity extends BaseActivity {

    private TextView textViewTime;
    private TextView textViewFrom;
    private TextView textViewContent;
    private LinearLayout linearLayoutContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // 使Activity能够显示在锁屏界面之上 | 点亮屏幕 | 透明状态栏
        int extraFlag = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.addFlags(extraFlag);
        window.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_trans));
        super.setContentView(R.layout.activity_alarm);

        // Must come before setViews, which writes into the fields assigned here.
        findViews();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        Bundle extras = intent.getExtras();
        setViews(extras);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A null intent keeps the current text.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        setViews(extras);
    }

    private void findViews() {
        linearLayoutContent = (LinearLayout) findViewById(R.id.activity_alarm_content);

        textViewContent = (TextView) findViewById(R.id.view_notification_text_content);
        textViewFrom = (TextView) findViewById(R.id.view_notification_text_title);
        textViewTime = (TextView) findViewById(R.id.view_notification_text_time);

        // 点击后解除锁屏：未登录进入 IndexActivity，已登录进入 MainActivity，并关闭此页面

        linearLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Final because the keyguard callback below reads it after onClick has returned.
                final Intent target;
                if (PortalCache.getIns().getCurUser() == null) {
                    target = new Intent(mContext, IndexActivity.class);
                } else {
                    target = new Intent(mContext, MainActivity.class);
                }

                KeyguardManager km = (KeyguardManager) mContext.getSystemService(KEYGUARD_SERVICE);
                // On Android 8.0 and above, the target starts only from the success callback, so
                // if the user cancels the unlock, the alert stays on screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && km != null) {
                    // 请求解除锁屏，安全锁屏时需用户验证
                    km.requestDismissKeyguard(AlarmActivity.this, new KeyguardManager.KeyguardDismissCallback() {
                        @Override
                        public void onDismissSucceeded() {
                            mContext.startActivity(target);
                            finish();
                        }
                    });
                } else {
                    // 请求解除锁屏，安全锁屏时需用户验证
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    // Older versions set the dismiss flag and start the target at once, without
                    // waiting for an unlock result.
                    mContext.startActivity(target);
                    finish();
                }
            }
        });
    }

    private void setViews(Bundle extras) {
        if (extras == null) {
            finish();
            return;
        }
        // Missing keys fall back to empty text and 0, which the check below treats as incomplete.
        String fromUser = extras.getString("fromUser", "");
        String content = extras.getString("content", "");
        long timeMillis = extras.getLong("timeMillis", 0);
        // The alert closes when the sender or content is empty or the time is 0, for example when
        // the extras carry no content.
        if (TextUtils.isEmpty(fromUser) || TextUtils.isEmpty(content) || timeMillis == 0) {
            finish();
        }
        // timeMillis is taken as epoch milliseconds and turned into a Date before it is shown.
        textViewTime.setText(DateUtil.getMessageCreation(new Date(timeMillis)));
        textViewFrom.setText(fromUser);
        textViewContent.setText(content);
    }
}
