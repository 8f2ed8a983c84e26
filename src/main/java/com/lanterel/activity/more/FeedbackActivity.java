package com.lanterel.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.activity.BaseActivity;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

/**
 * Feedback screen, opened from MoreActivity: the user writes a message and sends it to the server
 * with the "feedback" API; FeedbackCallback closes the screen once it is received.
 */
public class FeedbackActivity extends BaseActivity
{
  private EditText contentEdit;

  /**
   * The only view kept is the text field; the title is set once here.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);

    ((TextView)findViewById(R.id.title_name)).setText(R.string.feedback);
    this.contentEdit = ((EditText)findViewById(R.id.feedback_content));
  }

  public void onClick(View v)
  {
    // Only the submit and back buttons are handled; taps on other views do nothing.
    switch (v.getId())
    {
      case R.id.feedback_submit:
        sendFeedback();
        break;
      case R.id.btn_back:
        finish();
    }
  }

  private void sendFeedback()
  {
    // Trimmed so that text made only of spaces counts as empty, and the sent text has no outer
    // spaces.
    String content = this.contentEdit.getText().toString().trim();
    if (content.length() == 0)
    {
      Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
      return;
    }
    HttpUtil.callApi(this, true, new FeedbackCallback(this), "feedback", content);
  }
}
