/*
 * Computes figures from the inputs bv, bp and ip, plus vv, which is looked up from a small
 * setting. The chained setters accept a value only inside its range and snap it to its step.
 * raschet then computes cl, shots and three percentages, which the getters return. Because vn + vp
 * = 1670, the three percentages are shares of vv + 1670 and add up to about 100.
 */
package org.cyvoria.framework.vvdCalcs;

import java.util.HashMap;

public class ProtShotsCalc {

	int bp,ip,shots,vv,vv_vis;
	float bv;
	float cl;

	float kpd_vv_percent,kpd_vp_percent,kpd_vn_percent;

	final int vn = 790;
	final int vp = 880;

	float bv_min = 0.2f,bv_max = 4.0f, bv_step=0.1f;
	int bp_min = 500, bp_max = 4500, bp_step = 100;
	int ip_min = 90, ip_max = 160, ip_step = 1;

	/**
	 * Maps settings 11 to 23 to vv values; set_vv_byVis accepts only these keys.
	 */
	HashMap<Integer,Integer> vv_vis2FactVals;

	{
		vv_vis2FactVals = new HashMap<Integer,Integer>();
		vv_vis2FactVals.put(11, 1560);
		vv_vis2FactVals.put(12, 2360);
		vv_vis2FactVals.put(13, 3220);
		vv_vis2FactVals.put(14, 4160);
		vv_vis2FactVals.put(15, 5160);
		vv_vis2FactVals.put(16, 6230);
		vv_vis2FactVals.put(17, 7370);
		vv_vis2FactVals.put(18, 8560);
		vv_vis2FactVals.put(19, 9850);
		vv_vis2FactVals.put(20, 11200);
		vv_vis2FactVals.put(21, 12620);
		vv_vis2FactVals.put(22, 14100);
		vv_vis2FactVals.put(23, 15500);
		// The initializer runs before the constructor body, so each instance starts with vv =
		// 5160, while bp, ip and bv stay 0 until they are set.
		set_vv_byVis(15);
	}

	public ProtShotsCalc(){}

	public ProtShotsCalc set_vv_byVis(int vis){
		// An unknown setting is ignored, and vv and vv_vis keep their values.
		if(vv_vis2FactVals.containsKey(vis)==false)return this;
		vv_vis = vis;
		vv = vv_vis2FactVals.get(vv_vis);
		return this;
	}
	public ProtShotsCalc set_ip(double ipVal){
		int r_kindOf_converted = 0;

		// Out-of-range values are ignored silently and the previous value is kept; the same holds
		// for bp and bv.
		if(ipVal<ip_min||ipVal>ip_max)
			return this;

		// With ip_step 1 this rounds to the nearest whole number, so 120.4 gives 120.
		r_kindOf_converted = (int) Math.round(ipVal*(1/(float)ip_step));
		r_kindOf_converted = Math.round(r_kindOf_converted/(1/(float)ip_step));

		ip = r_kindOf_converted;
		return this;
	}
	public ProtShotsCalc set_bp(double bpVal){
		int r_kindOf_converted = 0;

		if(bpVal<bp_min||bpVal>bp_max)
			return this;

		// Rounds to the nearest multiple of bp_step: 2345 gives 23 steps, which becomes 2300.
		r_kindOf_converted = (int) Math.round(bpVal*1.0*(1/(float)bp_step));
		r_kindOf_converted = Math.round(r_kindOf_converted/(1/(float)bp_step));

		bp = r_kindOf_converted;
		return this;
	}
	public ProtShotsCalc set_bv(double bvVal){
		float r_kindOf_converted = 0;

		if(bvVal<bv_min||bvVal>bv_max)
			return this;
		// Snaps the value to tenths: 1.23 gives 12, which becomes 1.2.
		r_kindOf_converted = Math.round(bvVal*(1/bv_step));

		r_kindOf_converted = r_kindOf_converted / (1/bv_step);

		bv = r_kindOf_converted;

		return this;
	}
	/**
	 * Worked example with bv 1.0, bp 3000, ip 120 and vv 5160: cl = 61, shots =
	 * floor(1e6·2880/(6830·120)) = 3513, and the percentages are 75.55, 12.88 and 11.57.
	 */
	public ProtShotsCalc raschet(){
		cl = Math.round(bv*61);
		shots = (int) Math.round(Math.floor(bv*1_000_000*(bp-ip)/((vv+1670)*ip)));
		kpd_vv_percent=((0f+vv)/(float)(vv+1670))*100f;
		kpd_vp_percent=(vp/(float)(vv+1670))*100f;
		kpd_vn_percent=(vn/(float)(vv+1670))*100f;

		// Rounds each percentage to two decimal places.
		kpd_vv_percent = (0f+Math.round(kpd_vv_percent*100))/100f;
		kpd_vp_percent = (0f+Math.round(kpd_vp_percent*100))/100f;
		kpd_vn_percent = (0f+Math.round(kpd_vn_percent*100))/100f;

		return this;
	}

	public float get_cl() {
		return cl;
	}

	public int get_shots() {
		return shots;
	}

	public float get_kpd_vv_percent() {
		return kpd_vv_percent;
	}

	public float get_kpd_vp_percent() {
		return kpd_vp_percent;
	}

	public float get_kpd_vn_percent() {
		return kpd_vn_percent;
	}

}
