package com.valroza.waimai.model;

import java.io.Serializable;
import java.util.List;

/**
 * One shop, review or review photo as the server sends it; each adapter reads its own fields.
 */
public class Data implements Serializable {

	public String title, min_amount, freight, lat, lng, logo, youhui_title;
	public int orders, online_pay, first_amount;
	public float score, score_fuwu, score_kouwei;
	public String nickname, content, reply, photo;
	// Unix times in seconds
	public long dateline, reply_time;
	public List<Data> photos;
}
