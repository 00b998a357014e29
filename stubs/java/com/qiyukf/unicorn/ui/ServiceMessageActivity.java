/* Stand-in for the Qiyu SDK's customer-service screen (the service can't be had here): the title and the staff's
   latest message; opening it reads the messages. */
package com.qiyukf.unicorn.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.CustomerService;
import com.qiyukf.unicorn.api.pop.Session;

import java.util.List;

public class ServiceMessageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);

        TextView message = new TextView(this);
        message.setPadding(0, pad, 0, 0);
        List<Session> sessions = CustomerService.getSessionList();
        message.setText(sessions.isEmpty() ? "暂无消息" : sessions.get(0).getContent());
        root.addView(message);
        setContentView(root);
        CustomerService.markRead();
    }
}
