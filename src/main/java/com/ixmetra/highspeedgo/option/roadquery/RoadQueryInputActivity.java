/*
 * Lets the user type a place and pick it from suggestions, then returns the pick to the caller.
 * The list starts with saved history places. Every text change sends a suggestion query for a
 * fixed city, and onSuggestResult replaces the list with the results behind a leading my-location
 * entry. Tapping an item saves it to history and finishes with the PoiInfo under poiInfo. initView
 * must run before initData, which wires up the views initView found.
 */
package com.ixmetra.highspeedgo.option.roadquery;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.option.roadquery.adapter.PoiAdapter;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.utils.HistoryStore;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.suggest.OnSuggestSearchResultListener;
import com.belbetra.mapapi.search.suggest.SuggestSearch;
import com.belbetra.mapapi.search.suggest.SuggestSearchOption;
import com.belbetra.mapapi.search.suggest.SuggestionResult;

import java.util.List;

public class RoadQueryInputActivity extends BaseActivity implements OnSuggestSearchResultListener {
	private ImageView queryBackButton;
	private ImageView clearButton;
	private EditText inputEdit;

	private ListView resultList;
	private PoiAdapter suggestAdapter;
	private HistoryStore locationHelper;

	private int inputType;

	private TextWatcher textWatcher = new TextWatcher() {
		// The clear button shows only while the text is non-blank.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (AppUtils.isBlank(s.toString())) {
				clearButton.setVisibility(View.GONE);
			} else {
				clearButton.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every edit, including the empty text the clear button leaves; results arrive
			// later in onSuggestResult.
			SuggestSearchOption option = new SuggestSearchOption();
			option.keyword = inputEdit.getText().toString();
			option.city = "天津";
			SuggestSearch.getInstance().requestSuggestion(option);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Saved to history before returning, so it shows in the list the next time this screen
			// opens.
			PoiInfo p = (PoiInfo) arg0.getItemAtPosition(arg2);
			locationHelper.saveHistoryPlace(p);
			setResult(RESULT_OK, new Intent().putExtra("poiInfo", p));
			finish();
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.road_query_input;
	}

	@Override
	public void initData() {
		locationHelper = new HistoryStore(this);
		SuggestSearch.getInstance().setOnSuggestSearchResultListener(this);
		suggestAdapter = new PoiAdapter(this, locationHelper.getHistoryPlaces());
		resultList.setAdapter(suggestAdapter);
		resultList.setOnItemClickListener(itemClickListener);
		inputEdit.addTextChangedListener(textWatcher);

		// 0 selects the start hint and 1 the end hint; any other value keeps the layout's hint.
		inputType = this.getIntent().getIntExtra("ROAD_QUERY_INPUT_TYPE", 0);
		switch (inputType) {
		case 0:
			inputEdit.setHint(R.string.road_query_start_hint);
			break;
		case 1:
			inputEdit.setHint(R.string.road_query_end_hint);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		queryBackButton = (ImageView) findViewById(R.id.road_query_back);
		clearButton = (ImageView) findViewById(R.id.input_delete);
		inputEdit = (EditText) findViewById(R.id.road_query_input);
		resultList = (ListView) findViewById(R.id.road_query_input_lv);

		queryBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputEdit.setText("");
			}
		});
	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity from the suggestion singleton so that late results do not reach a
		// finished screen.
		SuggestSearch.getInstance().setOnSuggestSearchResultListener(null);
		super.onDestroy();
	}

	@Override
	public void onSuggestResult(int error_no, SuggestionResult result) {
		// On an error code or a missing result, the list keeps its previous items.
		if (error_no != 0 || result == null)
			return;
		List<PoiInfo> pois = result.getSuggestions();
		// Only the name and address are set on this entry, which is inserted at position 0 of the
		// list the result returned.
		PoiInfo mine = new PoiInfo();
		mine.name = "我的位置";
		mine.address = "我的位置";
		pois.add(0, mine);
		suggestAdapter.setPois(pois);
	}
}
