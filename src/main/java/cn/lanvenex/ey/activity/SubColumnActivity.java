/*
 * Takes the sub-column list from the "sub_column_list" extra and hands it, together with this
 * activity, to the shared SubColumnPagerAdapter instance.
 */
package cn.lanvenex.ey.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.lanvenex.column.R;
import cn.lanvenex.ey.column.SubColumnPagerAdapter;
import cn.lanvenex.column.model.SubColumn;

import java.util.ArrayList;

public class SubColumnActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_column);
		// The cast is unchecked; a missing extra gives null, which is passed on to setColumns as
		// is.
		ArrayList<SubColumn> subColumns = (ArrayList<SubColumn>) getIntent()
				.getSerializableExtra("sub_column_list");

		SubColumnPagerAdapter.INSTANCE.setColumns(this, subColumns);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.b.d.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.b.d.a(this);
	}
}
