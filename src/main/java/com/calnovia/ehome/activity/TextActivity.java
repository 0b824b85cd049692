/*
 * Shows the intent's content extra as plain text, with HTML removed by CommonUtils.stripHtml,
 * under an empty title.
 */
package com.calnovia.ehome.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calnovia.ehome.utils.CommonUtils;
import com.nnccom.opendoor.R;

public class TextActivity extends BaseActivity {
    private TextView contentView;
    private String content = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        initTitle();
        titleTv.setText("");

        // If the extra is absent, String.valueOf turns the null into the literal text "null".
        content = String.valueOf(getIntent().getStringExtra("content"));

        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText(CommonUtils.stripHtml(content));

    }

}
