/*
 * Implements every CustomDialogInterface callback as a no-op, so a caller overrides only the
 * events it needs.
 */
package com.calnelin.customer.interf;

import java.util.List;

/**
 * 自定义Dialog监听器
 *
 */
public class CustomDialogListener implements CustomDialogInterface{


	@Override
	public void onSureClicked() {

	}

	@Override
	public void onSureClicked(List<Integer> itemHadChose) {
	}

	@Override
	public void onCancelClicked() {

	}

	@Override
	public void onListViewItemSelected(int position, List<Integer> ItemHadChose) {

	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onShow() {

	}
	
}
