/*
 * Lets the user pick a city and one of three selector options, stores the choice in static fields
 * of BMapApiApp, and then closes the screen. onCreate loads the full list from CityData, binds it
 * to the fast-scroll list through a CityAdapter, and wires the buttons and the search box. Each
 * edit of the search box starts a new SearchListTask and cancels any unfinished one. The task
 * builds filterList in the background, and onPostExecute swaps in an adapter over either
 * filterList or contactList. A row tap reads from the list that inSearchMode selects, so that flag
 * must match the adapter on screen.
 */
package com.fentavel;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.citylist.widget.CityAdapter;
import com.fentavel.citylist.widget.CityData;
import com.fentavel.citylist.widget.CityItem;
import com.fentavel.citylist.widget.ContactItemInterface;
import com.fentavel.citylist.widget.ContactListViewImpl;
import com.fentavel.map.BMapApiApp;
import com.xmpp.push.sns.util.FirstEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {
	private static final String TAG = "MainActivity2";
	/**
	 * Set in the constructor so the anonymous item listener and the search task can build toasts
	 * and adapters from this activity.
	 */
	private Context context_;
	private ContactListViewImpl listview;
	private EditText searchBox;
	private String searchString;
	private Object searchLock = new Object();
	/**
	 * Full list, loaded once in onCreate and never filtered in place.
	 */
	List<ContactItemInterface> contactList;
	/**
	 * Replaced by each search run; it is the list shown while inSearchMode is true.
	 */
	List<ContactItemInterface> filterList;
	
	private ImageView nv,nan,all;
	private TextView nvt,nant,allt;
	
    private Button cshanghai,cbeijing,cwuhan,cshenzhen,cchuangzhou,cnanjing,cchongqing,cchengdu,call;
    
	public CityListActivity() {
		super();
		context_ = this;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.citylist);

		filterList = new ArrayList<ContactItemInterface>();
		contactList = CityData.getSampleContactList();

		// The first adapter shows the full list, which matches inSearchMode starting out false.
		CityAdapter simc = new CityAdapter(this, R.layout.city_item,contactList);
		setTitleContent(R.drawable.back_btn, 0, R.string.shaixuan);
		mLeftBtn.setOnClickListener(this);
		

		nan = (ImageView) findViewById(R.id.nan);
		nan.setOnClickListener(this);
		
		nv = (ImageView) findViewById(R.id.nv);
		nv.setOnClickListener(this);
		
		all = (ImageView) findViewById(R.id.all);
		all.setOnClickListener(this);
		
		nvt = (TextView) findViewById(R.id.nvt);
		nant = (TextView) findViewById(R.id.nant);
		allt = (TextView) findViewById(R.id.allt);
		
		call= (Button) findViewById(R.id.call);
		call.setOnClickListener(this);
		
		cbeijing = (Button) findViewById(R.id.cbeijing);
		cbeijing.setOnClickListener(this);
		
		cwuhan = (Button) findViewById(R.id.cwuhan);
		cwuhan.setOnClickListener(this);
		
		cshanghai= (Button) findViewById(R.id.cshanghai);
		cshanghai.setOnClickListener(this);
		
		cshenzhen= (Button) findViewById(R.id.cshenzhen);
		cshenzhen.setOnClickListener(this);

		cchuangzhou = (Button) findViewById(R.id.cguangzhou);
		cchuangzhou.setOnClickListener(this);
		
		cnanjing= (Button) findViewById(R.id.cnanjing);
		cnanjing.setOnClickListener(this);
		
		cchongqing = (Button) findViewById(R.id.cchongqing);
		cchongqing.setOnClickListener(this);
		
		cchengdu = (Button) findViewById(R.id.cchengdu);
		cchengdu.setOnClickListener(this);

		searchBox = (EditText) findViewById(R.id.input_search_query);
		searchBox.addTextChangedListener(this);

		listview = (ContactListViewImpl) findViewById(R.id.listview);
		listview.setFastScrollEnabled(true);
		listview.setAdapter(simc);

		// The position is an index into the list behind the current adapter, not into contactList.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// For example, after a search the row at position 0 is filterList.get(0), which
				// can be any entry of contactList.
				List<ContactItemInterface> _tmplist = inSearchMode ? filterList
						: contactList;
				// The chosen display text goes back through the static field, and the activity
				// then finishes.
				BMapApiApp.liveposition = _tmplist.get(position).getDisplayInfo();
 				Toast.makeText(context_,"地区：" + _tmplist.get(position).getDisplayInfo(),Toast.LENGTH_SHORT).show();
				finish();
			}
		});

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only an unfinished task is cancelled, and AsyncTask does not call onPostExecute for a
		// cancelled task, so an older search cannot overwrite a newer one.
		if(curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try{
                    curSearchTask.cancel(true);
            }
            catch(Exception e) {
                    Log.i(TAG, "Fail to cancel running search task");
            }

		}
		// An AsyncTask runs only once, so every edit needs a fresh instance.
		curSearchTask = new SearchListTask();
		curSearchTask.execute(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	/**
	 * Written by doInBackground, then read on the UI thread by onPostExecute and by the row click
	 * listener.
	 */
	boolean inSearchMode = false;
	private SearchListTask curSearchTask = null;

	private class SearchListTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... searchText) {
			// Each run fills a new list, so the list of the adapter on screen never changes under it.
			filterList = new ArrayList<ContactItemInterface>();
			String search = searchText[0];
			// Empty text ends search mode and leaves filterList empty, so onPostExecute shows the
			// full contactList again.
			inSearchMode = (search.length() > 0);

			if (inSearchMode) {
				for (ContactItemInterface contact : contactList) {
					// Every entry from CityData must be a CityItem, or this cast throws
					// ClassCastException.
					CityItem p = (CityItem) contact; 
					boolean toAdd = false;
					// The full name (pinyin) is matched in any case; the nick name as stored.
					boolean fullNameMatch = p.getFullName().toUpperCase()
							.indexOf(search.toUpperCase()) > -1;
					boolean nickNameMatch = p.getNickName().indexOf(search) > -1;
					toAdd = fullNameMatch || nickNameMatch;

					if (toAdd) {
						filterList.add(contact);
					}
				}
			}
			
			// The result is unused, because onPostExecute reads filterList and inSearchMode
			// directly.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			synchronized (searchLock) {
				if (inSearchMode) {
					// A new adapter is built on every run instead of changing the data behind the
					// old one.
					CityAdapter adapter = new CityAdapter(context_,R.layout.city_item, filterList);
					adapter.setInSearchMode(true);
					listview.setInSearchMode(true);
					listview.setAdapter(adapter);
				} else {
					CityAdapter adapter = new CityAdapter(context_,R.layout.city_item, contactList);
					adapter.setInSearchMode(false);
					listview.setInSearchMode(false);
					listview.setAdapter(adapter);
				}
			}
		}

	}

	/**
	 * The base class handles its own clicks first. A city button stores its fixed name, shows a
	 * toast and finishes.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.nv:
			
			nan.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_un_male));
			nv.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_femal));
			all.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_un_all));
			nvt.setTextColor(Color.parseColor("#FF99CC"));
			nant.setTextColor(Color.parseColor("#000000"));
			allt.setTextColor(Color.parseColor("#000000"));
			// The selector buttons only set liveSex and restyle the three icons and labels, so the
			// screen stays open for a city choice, except for the all button.
			BMapApiApp.liveSex = "2";
			break;
		case R.id.nan:
			
			nan.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_male));
			nv.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_un_femal));
			all.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_un_all));
			nvt.setTextColor(Color.parseColor("#000000"));
			nant.setTextColor(Color.parseColor("#99CCFF"));
			allt.setTextColor(Color.parseColor("#000000"));
			BMapApiApp.liveSex = "1";
			break;
		case R.id.all:
			
			nan.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_un_male));
			nv.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_un_femal));
			all.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_all));
			nvt.setTextColor(Color.parseColor("#000000"));
			nant.setTextColor(Color.parseColor("#000000"));
			allt.setTextColor(Color.parseColor("#8EE2D3"));
			// The all button clears both the selector value and the city before it finishes.
			BMapApiApp.liveSex = "";
			BMapApiApp.liveposition = "";
			// The event is posted before finish, so subscribers see the fields already cleared.
			EventBus.getDefault().post(new FirstEvent("allLive"));
			finish();
			break;
		case R.id.call:
			// Clears the city but keeps liveSex, unlike the all button.
			BMapApiApp.liveposition = "";
			Toast.makeText(mContext,"地区：全部",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.cbeijing:
			BMapApiApp.liveposition = "北京";
			Toast.makeText(mContext,"地区：北京",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.cshanghai:
			BMapApiApp.liveposition = "上海";
			Toast.makeText(mContext,"地区：上海",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.cshenzhen:
			BMapApiApp.liveposition = "深圳";
			Toast.makeText(mContext,"地区：深圳",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.cguangzhou:
			BMapApiApp.liveposition = "广州";
			Toast.makeText(mContext,"地区：广州",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.cwuhan:
			BMapApiApp.liveposition = "武汉";
			Toast.makeText(mContext,"地区：武汉",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.cnanjing:
			BMapApiApp.liveposition = "南京";
			Toast.makeText(mContext,"地区：南京",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.cchongqing:
			BMapApiApp.liveposition = "重庆";
			Toast.makeText(mContext,"地区：重庆",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.cchengdu:
			BMapApiApp.liveposition = "成都";
			Toast.makeText(mContext,"地区：成都",Toast.LENGTH_SHORT).show();
			finish();
			break;
		// The title bar's back button is mLeftBtn from setTitleContent, and it closes the screen
		// without changing any choice.
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
