/*
 * Holds a list of stores, each with contact details, distance, coordinates, a price and image
 * lists. getStoreImg picks a store picture from these.
 */
package com.calnelin.customer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult {

	public ArrayList<WashInfo> list;

	public class WashInfo implements Serializable {

		/**
		 * 门店的名称
		 */
		public String name;
		public String contactPhone;
		/**
		 * 门店的电话
		 */
		public String phone;
		/**
		 * 门店的地址
		 */
		public String detailedAddress;
		/**
		 * 门店的距离
		 */
		public double distance;
		/**
		 * 门店的ID
		 */
		public String id;
		/**
		 * 门店的位置
		 */
		public double lat;
        public String serviceType;
		@SerializedName("long")
		public double longitude;
		/**
		 * 店的洗车的价格
		 */
		public String washPrice;
		/**
		 * 营业证
		 */
		public ArrayList<String> licenseImages;
		/**
		 * 店招
		 */
		public ArrayList<String> businessImages;
		/**
		 * 门店的照片
		 */
		public ArrayList<Images> relativeImages;

		/**
		 * Returns the URL of the first image whose relativeType is 0. With types [1, 0, 0] it
		 * returns the second entry's URL. It returns "" rather than null when the list is null,
		 * empty, or has no type-0 image.
		 */
		public String getStoreImg() {
			if (relativeImages != null && relativeImages.size() > 0) {

				for (int i = 0; i < relativeImages.size(); i++) {

					if (relativeImages.get(i).relativeType == 0) {
						return relativeImages.get(i).imgUrl;
					}
				}
			}

			return "";
		}
	}

	public class Images implements Serializable {

		private static final long serialVersionUID = -8808102111037324024L;

		/**
		 * 0是门店照片
		 */
		public int relativeType;
		public String imgUrl;

	}

}
