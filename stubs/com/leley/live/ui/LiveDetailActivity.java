// Stand-in for the maker's live library detail screen (the live service is not rebuilt): shows the
// live's title, speaker and times. Opened for sign-up it has a button that signs the user up on the live
// service (LiveDao.signup) and returns RESULT_OK with extra "result", the LiveWithPosition with sign-up
// status 10; a paid live's sign-up is refused as unpaid, shown in a toast, and the screen stays.
package com.leley.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.leley.base.ui.BaseActivity;
import com.leley.exception.ResponseException;
import com.leley.live.api.LiveDao;
import com.leley.live.entity.LiveDetailEntity;
import com.leley.live.entity.LiveWithPosition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveDetailActivity extends BaseActivity {
    private static final String EXTRA_DETAIL = "detail";
    private static final String EXTRA_LIVE = "live";

    public static Intent getStartIntent(Context context, LiveDetailEntity detail) {
        return new Intent(context, LiveDetailActivity.class).putExtra(EXTRA_DETAIL, detail);
    }

    public static Intent getStartIntentAsSignUp(Context context, LiveWithPosition live, LiveDetailEntity detail) {
        return getStartIntent(context, detail).putExtra(EXTRA_LIVE, live);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveDetailEntity detail = getIntent().getParcelableExtra(EXTRA_DETAIL);
        final LiveWithPosition live = getIntent().getParcelableExtra(EXTRA_LIVE);
        LinearLayout content = setContentWithBar("直播详情");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(detail.getTitle() + "\n主讲：" + detail.getUserName()
                + "\n开始时间：" + format.format(new Date(detail.getStartTime()))
                + "\n结束时间：" + format.format(new Date(detail.getEndTime())));
        content.addView(text);
        if (live != null) {
            Button signUp = new Button(this);
            signUp.setText("立即报名");
            signUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signUp(live);
                }
            });
            content.addView(signUp);
        }
    }

    private void signUp(final LiveWithPosition live) {
        addSubscription(LiveDao.signup(String.valueOf(live.getId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LiveDetailEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(LiveDetailActivity.this, e instanceof ResponseException ? e.getMessage()
                                : "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(LiveDetailEntity detail) {
                        live.setSignUpStatus(10);
                        setResult(RESULT_OK, new Intent().putExtra("result", live));
                        finish();
                    }
                }));
    }
}
