/*
 * Shows the text from a QR scan, read from the "para" intent extra. If that extra is null or
 * empty, it shows a fixed error message instead. The left button closes the screen.
 */
package com.fentavel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 显示扫码得到的结果文本
 */
public class CaptureResultActivity extends BaseActivity {
  private TextView textview_result;
  private String codeResult;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.capture_result);
    mContext = this;
    setTitleContent(R.drawable.back_btn, 0, R.string.scan_qr_code_result);
    mLeftBtn.setOnClickListener(this);
    codeResult = getIntent().getStringExtra("para");
    textview_result = (TextView) findViewById(R.id.id_textview);
    init();
  }

  /**
   * This must run after textview_result is bound in onCreate, because it writes to that view.
   */
  private void init() {
    if (!TextUtils.isEmpty(codeResult)) {
      textview_result.setText(codeResult);
    } else {
      textview_result.setText("扫码错误！");
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.left_btn:
        finish();
        break;
    }
  }
}
