/*
 * Shows a shop's reviews taken from the launching Intent's extra through a ShopEvaluationAdapter.
 */
package com.valroza.waimai.activity;

import android.app.ListActivity;
import android.os.Bundle;

import com.valroza.waimai.adapter.ShopEvaluationAdapter;
import com.valroza.waimai.model.Data;

import java.util.List;

/**
 * A shop's reviews, which come in the Intent's "evaluations" extra.
 */
public class ShopEvaluationActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShopEvaluationAdapter adapter = new ShopEvaluationAdapter(this);
		// The extra is cast unchecked to List<Data> and passed on as it is, including null.
		adapter.setItems((List<Data>) getIntent().getSerializableExtra("evaluations"));
		setListAdapter(adapter);
	}
}
