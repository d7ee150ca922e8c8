/*
 * Binds a list of review records to list rows, inflating the row layout once per recycled view and
 * caching its child views in a ViewHolder stored as the view's tag. Callers hand the list over
 * through setItems; getCount reports zero until then. getView fills each row with the reviewer
 * name, optional text, up to four photos, the review time, two ratings and an optional reply
 * block, setting every visibility on each call so that recycled rows do not keep state from an
 * earlier item.
 */
package com.valroza.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valroza.waimai.R;
import com.valroza.waimai.model.Data;
import com.valroza.waimai.utils.Utils;

import java.util.List;

public class ShopEvaluationAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater; // 布局装载对象
	/**
	 * Null until setItems runs; while null, getCount returns 0, so getView is never asked for a
	 * row.
	 */
	List<Data> items;

	public ShopEvaluationAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the reference without copying and without calling notifyDataSetChanged, so the caller
	 * must refresh the list for new items to appear.
	 */
	public void setItems(List<Data> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated and looked up only when no recycled view is offered; otherwise the
		// cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_shop_evaluation,
					null);
			holder.mMobileTv = (TextView) convertView
					.findViewById(R.id.shop_evaluation_mobile);
			holder.mEvaluationTv = (TextView) convertView
					.findViewById(R.id.shop_evaluation_eva);
			holder.mTimeTv = (TextView) convertView
					.findViewById(R.id.shop_evaluation_time);
			holder.mHeaderIv = (ImageView) convertView
					.findViewById(R.id.shop_evaluation_icon);
			holder.mServerRb = (RatingBar) convertView
					.findViewById(R.id.shop_evaluation_fuwu);
			holder.mFoodRb = (RatingBar) convertView
					.findViewById(R.id.shop_evaluation_kouwei);
			holder.mReplyLl = (LinearLayout) convertView
					.findViewById(R.id.eva_bottom);
			holder.mReplyTimeTv = (TextView) convertView
					.findViewById(R.id.eva_reply_time);
			holder.mReplyTv = (TextView) convertView
					.findViewById(R.id.eva_reply);
			holder.mPicLl = (LinearLayout) convertView
					.findViewById(R.id.shop_evaluation_pic_ll);
			holder.mPic_1 = (ImageView) convertView.findViewById(R.id.shop_evaluation_pic1);
			holder.mPic_2 = (ImageView) convertView.findViewById(R.id.shop_evaluation_pic2);
			holder.mPic_3 = (ImageView) convertView.findViewById(R.id.shop_evaluation_pic3);
			holder.mPic_4 = (ImageView) convertView.findViewById(R.id.shop_evaluation_pic4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mMobileTv.setText(items.get(position).nickname);
		// Both branches set visibility, because a recycled row may still hide or show the text
		// from its previous item.
		if (Utils.isEmpty(items.get(position).content)) {
			holder.mEvaluationTv.setVisibility(View.GONE);
		} else {
			holder.mEvaluationTv.setVisibility(View.VISIBLE);
			holder.mEvaluationTv.setText(items.get(position).content);
		}
		if(items.get(position).photos==null || items.get(position).photos.isEmpty()){
			holder.mPicLl.setVisibility(View.GONE);
		}
		else{
			holder.mPicLl.setVisibility(View.VISIBLE);
			// recycled rows may have hidden pictures from a previous item
			holder.mPic_1.setVisibility(View.VISIBLE);
			holder.mPic_2.setVisibility(View.VISIBLE);
			holder.mPic_3.setVisibility(View.VISIBLE);
			holder.mPic_4.setVisibility(View.VISIBLE);
			// The photo count is capped at 4; for example, 6 photos falls into case 4 and shows
			// the first four. With 2 photos, slots 1 and 2 are loaded and slots 3 and 4 are
			// hidden. A non-empty list always gives at least 1, so default is not reached.
			switch (Math.min(items.get(position).photos.size(), 4)) {
			case 1:
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(0).photo, holder.mPic_1);
				// INVISIBLE rather than GONE, so unused slots keep their space in the layout.
				holder.mPic_2.setVisibility(View.INVISIBLE);
				holder.mPic_3.setVisibility(View.INVISIBLE);
				holder.mPic_4.setVisibility(View.INVISIBLE);
				
				break;
			case 2:
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(0).photo, holder.mPic_1);
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(1).photo, holder.mPic_2);
				holder.mPic_3.setVisibility(View.INVISIBLE);
				holder.mPic_4.setVisibility(View.INVISIBLE);

				break;
			case 3:
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(0).photo, holder.mPic_1);
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(1).photo, holder.mPic_2);
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(2).photo, holder.mPic_3);
				holder.mPic_4.setVisibility(View.INVISIBLE);
				
				break;
			case 4:
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(0).photo, holder.mPic_1);
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(1).photo, holder.mPic_2);
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(2).photo, holder.mPic_3);
				Utils.displayImage("http://img.example/attachs/"+items.get(position).photos.get(3).photo, holder.mPic_4);
				
				break;

			default:
				break;
			}
			
		}
		// The dateline is rendered by Utils.convertDate as year-month-day hour:minute.
		String time = Utils.convertDate(items.get(position).dateline,
				"yyyy-MM-dd HH:mm");
		holder.mTimeTv.setText(time);
		// Both scores are passed to the rating bars as they are, with no scaling.
		holder.mServerRb.setRating(items.get(position).score_fuwu);
		holder.mFoodRb.setRating(items.get(position).score_kouwei);
		// The reply block, including its formatted reply_time, is shown only when the reply text
		// is not empty.
		if (Utils.isEmpty(items.get(position).reply)) {
			holder.mReplyLl.setVisibility(View.GONE);
		} else {
			holder.mReplyLl.setVisibility(View.VISIBLE);
			holder.mReplyTv.setText(items.get(position).reply);
			holder.mReplyTimeTv.setText(Utils.convertDate(
					items.get(position).reply_time, "yyyy-MM-dd HH:mm"));
		}
		return convertView;
	}

	private final class ViewHolder {
		private ImageView mHeaderIv;
		private RatingBar mServerRb, mFoodRb;
		private TextView mMobileTv, mTimeTv, mEvaluationTv, mReplyTimeTv,
				mReplyTv;
		private ImageView mPic_1,mPic_2,mPic_3,mPic_4;
		private LinearLayout mReplyLl,mPicLl;
	}

}
