/*
 * Full-screen popup that lists text entries and reports a tapped entry, together with a caller-set
 * position, to a menuListener. The list passed to the constructor is held and shown through a
 * MenuAdapter, and setData later refills that same list object in place. A tap on the content area
 * outside the rows dismisses the popup, and the show and exit animations slide the content by its
 * own layout height.
 */
package com.peldenia.counsel.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.base.widget.basepopup.BasePopupWindow;
import com.leley.base.widget.basepopup.util.SimpleAnimUtil;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.AdapterBase;

import java.util.ArrayList;
import java.util.List;

public class ServiceForLawerListMenu extends BasePopupWindow {

	private MenuAdapter adapter;
	private Context context;
	private ArrayList<String> list ;

	/**
	 * The list must be non-null for setData to work, and that method clears and refills this very
	 * object, so the caller's list changes too.
	 */
	public ServiceForLawerListMenu(Activity context,ArrayList<String> list) {
		super(context, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.context = context;
		this.list = list;
		init(context);
	}
	
	private void init(Context context) {
		ListView lv_list = (ListView) findViewById(R.id.lv_list);
		View layout_content= findViewById(R.id.layout_content);
		// A tap on the content container itself, not on a row, dismisses the popup.
		layout_content.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				dismiss();
			}
		});

		adapter = new MenuAdapter(list, context);
		lv_list.setAdapter(adapter);
	}

	public void setData(ArrayList<String> list){
        // The items are copied before clear, so passing the same list object held here keeps them.
        ArrayList<String> items = new ArrayList<>(list);
        this.list.clear();
        this.list.addAll(items);
        // this.list is the constructor's list, so the adapter keeps showing the same object, now
        // with the new entries.
        adapter.setDataList(this.list);
        adapter.notifyDataSetChanged();
    }

	/**
	 * Value set by the caller and passed back unchanged with every row tap; it is not the row
	 * index.
	 */
	private int position;

	public void setPosition(int position){
		this.position = position;
	}

	private class MenuAdapter extends AdapterBase<String> {

		protected MenuAdapter(List<String> mDataList, Context context) {
			super(mDataList, context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.service_lawer_menu_item, parent, false);
			}

			LinearLayout lay_action_select_no = (LinearLayout) obtainViewFromViewHolder(convertView, R.id.lay_action_select_no);
			TextView text_name = (TextView) obtainViewFromViewHolder(convertView, R.id.action_select_no);

			// Captured as final so the click handler reports this row's text even after the row is
			// reused.
			final String item = getItemData(position);
			lay_action_select_no.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Row taps are ignored until a listener is set.
					if (listener!=null){
						listener.onMenuClick(item,ServiceForLawerListMenu.this.position);
					}
				}
			});

			text_name.setText(item);

			return convertView;
		}
	}


	@Override
	public View onCreatePopupView() {
		return createPopupById(R.layout.service_lawer_list_menu);
	}

	@Override
	public View initAnimaView() {
		return findViewById(R.id.layout_content);
	}


	@Override
	protected Animation initShowAnimation() {
		// The start offset is the negated layout-params height, so the content needs a fixed
		// height; MATCH_PARENT (-1) or WRAP_CONTENT (-2) would give offsets of only 1 or 2.
		return SimpleAnimUtil.getTranslateAnimation(-(this.findViewById(R.id.layout_content).getLayoutParams().height), 0, 250);
	}

	@Override
	protected Animation initExitAnimation() {
		// Exit reverses the show animation, from 0 to the negated height, with the same 250.
		return SimpleAnimUtil.getTranslateAnimation(0, -(this.findViewById(R.id.layout_content).getLayoutParams().height),
				250);
	}

	@Override
	public View getClickToDismissView() {
		return findViewById(R.id.v_dismiss);
	}

	private menuListener listener;

	public void setOnMeunItemClickListener(menuListener listener) {
		this.listener = listener;
	}

	public interface  menuListener{
		void onMenuClick(String  name,int position);
	}

}
