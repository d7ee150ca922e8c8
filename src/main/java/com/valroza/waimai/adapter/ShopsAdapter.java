/*
 * Binds a list of shop records to rows showing the name, minimum order, delivery fee, sold count,
 * distance from the device, logo, rating and three promotion strips. setDatas replaces the list
 * and redraws. appendDatas adds a further page into that same list, so setDatas must run first
 * with a list that supports addAll. The flags isPay, isFirst and isSub are fields, but getView
 * sets all three for each row before reading them, which decides whether the divider line is
 * shown.
 */
package com.valroza.waimai.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valroza.waimai.R;
import com.valroza.waimai.model.Data;
import com.valroza.waimai.utils.Global;
import com.valroza.waimai.utils.Utils;

import java.util.List;

public class ShopsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater; // 布局装载对象
	List<Data> items;
	/**
	 * Distance last computed in getView; overwritten for every row that has coordinates.
	 */
	double myRange;
	/**
	 * Each flag is true when its strip is hidden for the row being bound.
	 */
	boolean isPay = false;
	boolean isFirst = false;
	boolean isSub = false;

	public ShopsAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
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
		return position;
	}

	/**
	 * Keeps this list object; later appends add into it directly.
	 */
	public void setDatas(List<Data> datas) {
		this.items = datas;
		notifyDataSetChanged();
	}

	public void appendDatas(List<Data> datas) {
		// An empty page signals the end of the data: a toast is shown and the list is left
		// unchanged.
		if (datas.size() == 0) {
			Toast.makeText(context, R.string.没有更多数据了, Toast.LENGTH_SHORT).show();
		} else {
			items.addAll(datas);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_goods, null);
			holder.mShopNameTv = (TextView) convertView
					.findViewById(R.id.home_shop_name);
			holder.mSendPriceTv = (TextView) convertView
					.findViewById(R.id.home_send_price);
			holder.mDistributionPriceTv = (TextView) convertView
					.findViewById(R.id.home_distribution_price);
			holder.mSoldTv = (TextView) convertView.findViewById(R.id.home_sold);
			holder.mDistanceTv = (TextView) convertView
					.findViewById(R.id.home_distance);
			holder.mShopPicIv = (ImageView) convertView
					.findViewById(R.id.home_shop_pic);
			holder.mEvaRb = (RatingBar) convertView
					.findViewById(R.id.home_ratingbar);
			holder.mFirstLl = (LinearLayout) convertView
					.findViewById(R.id.home_first_ll);
			holder.mSubLl = (LinearLayout) convertView
					.findViewById(R.id.home_sub_ll);
			holder.mPayLl = (LinearLayout) convertView
					.findViewById(R.id.home_pay_ll);
			holder.mFirstTv = (TextView) convertView
					.findViewById(R.id.home_first_txt);
			holder.mSubTv = (TextView) convertView
					.findViewById(R.id.home_sub_txt);
			holder.mLineView = convertView.findViewById(R.id.home_line);
			holder.mPei = (TextView) convertView.findViewById(R.id.pei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mShopNameTv.setText(items.get(position).title);
		holder.mSendPriceTv.setText("¥" + items.get(position).min_amount);
		if (items.get(position) != null) {
			// The fee string is parsed as a float, and a non-numeric value throws
			// NumberFormatException. For example, "3.5" shows ¥3.5 with the delivery-fee label,
			// while "0" hides the price and shows the free-delivery label.
			if (Float.parseFloat(items.get(position).freight) > 0) {
				Log.d("112233", items.get(position).freight+"---"+items.get(position).title);
				holder.mDistributionPriceTv.setVisibility(View.VISIBLE);
				holder.mDistributionPriceTv.setText("¥" + items.get(position).freight);
				holder.mPei.setText(R.string.配送费);
			} else {
				Log.d("112233", items.get(position).freight+"---"+items.get(position).title);
				holder.mDistributionPriceTv.setVisibility(View.GONE);
				holder.mPei.setText(R.string.免配送费);
			}
		}
		holder.mSoldTv.setText(context.getString(R.string.已售, items.get(position).orders));
		// When either coordinate is empty, the distance is hidden. Otherwise both are parsed as
		// doubles, measured against Global.mylat/mylng and formatted by Utils.trans.
		if (Utils.isEmpty(items.get(position).lat + "")
				|| Utils.isEmpty(items.get(position).lng + "")) {
			holder.mDistanceTv.setVisibility(View.GONE);
		} else {
			myRange = Utils.getDistance(
					Double.parseDouble(items.get(position).lat),
					Double.parseDouble(items.get(position).lng), Global.mylat,
					Global.mylng);
			holder.mDistanceTv.setVisibility(View.VISIBLE);
			holder.mDistanceTv.setText(Utils.trans(myRange));
		}
		Utils.displayImage("http://img.example/attachs/" + items.get(position).logo,
				holder.mShopPicIv);
		// The score is multiplied by 5 for the rating bar, so 0.8 becomes 4.0.
		float score = items.get(position).score * 5;
		holder.mEvaRb.setRating(score);
		// An online_pay of 0 hides the payment strip and marks it hidden for the divider check.
		if (items.get(position).online_pay == 0) {
			holder.mPayLl.setVisibility(View.GONE);
			isPay = true;
		} else {
			holder.mPayLl.setVisibility(View.VISIBLE);
			isPay = false;
		}
		// A first_amount of 0 hides the new-user discount strip; any other value is formatted into
		// the string resource.
		if (items.get(position).first_amount == 0) {
			holder.mFirstLl.setVisibility(View.GONE);
			isFirst = true;
		} else {
			holder.mFirstLl.setVisibility(View.VISIBLE);
			isFirst = false;
			holder.mFirstTv.setText(context.getString(R.string.新用户首单立减,
					items.get(position).first_amount));
		}
		if (Utils.isEmpty(items.get(position).youhui_title)) {
			holder.mSubLl.setVisibility(View.GONE);
			isSub = true;
		} else {
			holder.mSubLl.setVisibility(View.VISIBLE);
			isSub = false;
			holder.mSubTv.setText(items.get(position).youhui_title);
		}
		// The divider is hidden only when all three strips are hidden. For example, online_pay 0,
		// first_amount 0 and an empty youhui_title give GONE, while any one strip shown keeps it
		// visible.
		if (isFirst && isSub && isPay) {
			holder.mLineView.setVisibility(View.GONE);
		} else {
			holder.mLineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private final class ViewHolder {
		private TextView mShopNameTv, mSendPriceTv, mDistributionPriceTv,
				mSoldTv, mDistanceTv;
		private ImageView mShopPicIv;
		private RatingBar mEvaRb;
		private LinearLayout mFirstLl, mSubLl, mPayLl;
		private TextView mFirstTv, mSubTv, mPei;
		private View mLineView;
	}
}
