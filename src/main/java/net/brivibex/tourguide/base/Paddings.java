/*
 * Mutable holder for four padding values: left, top, right and bottom. The _dp suffix marks them
 * as density-independent pixels. BaseActivity passes 10, 30, 10 and 30 when it builds the info
 * dialog.
 */
package net.brivibex.tourguide.base;

public class Paddings {
	private int left_dp;
	private int top_dp;
	private int right_dp;
	private int bottom_dp;
	
	public Paddings(int left_dp, int top_dp, int right_dp, int bottom_dp) {
		this.left_dp = left_dp;
		this.top_dp = top_dp;
		this.right_dp = right_dp;
		this.bottom_dp = bottom_dp;
	}
	
	public int getLeft_dp() {
		return left_dp;
	}
	public void setLeft_dp(int left_dp) {
		this.left_dp = left_dp;
	}
	public int getTop_dp() {
		return top_dp;
	}
	public void setTop_dp(int top_dp) {
		this.top_dp = top_dp;
	}
	public int getRight_dp() {
		return right_dp;
	}
	public void setRight_dp(int right_dp) {
		this.right_dp = right_dp;
	}
	public int getBottom_dp() {
		return bottom_dp;
	}
	public void setBottom_dp(int bottom_dp) {
		this.bottom_dp = bottom_dp;
	}
}
