/*
 * Reads the album entry from the intent and lists its pictures with the album adapter's picture
 * list, scrolled so the tapped one is at the top.
 */
package com.fentavel;

import android.os.Bundle;
import android.widget.ListView;

import com.fentavel.Entity.FriendsLoopItem;
import com.fentavel.adapter.MyAlbumItemAdapter;

/**
 * The pictures of an album entry ("share"), one under another, from the one tapped ("pos").
 */
public class ShowMultiImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.show_multi_image);
		setTitleContent(R.drawable.back_btn, 0, R.string.my_album);
		mLeftBtn.setOnClickListener(this);
		FriendsLoopItem item = (FriendsLoopItem) getIntent().getSerializableExtra("share");
		ListView list = (ListView) findViewById(R.id.multi_image_list);
		// PicAdapter is an inner class, so an outer MyAlbumItemAdapter is built to create it.
		list.setAdapter(new MyAlbumItemAdapter(mContext, null).new PicAdapter(item.listpic));
		// Without "pos" the list opens at the first picture.
		list.setSelection(getIntent().getIntExtra("pos", 0));
	}
}
