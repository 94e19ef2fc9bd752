/*
 * Reuses SearchResult.WashInfo, so getStoreImg also works on these store entries.
 */
package com.calnelin.customer.bean;

import java.util.ArrayList;

public class StoreListResult {
	
	public ArrayList<SearchResult.WashInfo> businessList;

}
