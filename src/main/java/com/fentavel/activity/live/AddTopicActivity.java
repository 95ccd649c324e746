/*
 * Lets the user type a topic and hands it back to the activity that started this one: the button
 * click reads the text field, sets it as the result and closes the screen.
 */
package com.fentavel.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fentavel.BaseActivity;
import com.fentavel.R;

public class AddTopicActivity extends BaseActivity {

	EditText edit_topic; 
	Button add_topic_btn;
	String edStr;
	int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		setContentView(R.layout.activity_add_topic);
		
		init();
	}

	private void init() {
		edit_topic = (EditText) findViewById(R.id.edit_topic);
		add_topic_btn = (Button) findViewById(R.id.add_topic_btn);
		add_topic_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The text is read at click time with no check, so an empty field still finishes
				// with RESULT_OK and an empty "topicStr" extra.
				edStr = edit_topic.getText().toString();
				Intent is = new Intent();
				is.putExtra("topicStr", edStr);
				setResult(RESULT_OK, is);
				finish();
			}
		});
	}

}
