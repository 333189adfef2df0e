/*
 * Holder for one address entry, built once through its thirteen-argument constructor and then read
 * through getters; it has no setters. It carries the id, name, mobile, postCode, the encoded
 * address, fullAddress and address_show strings, isDefault, freight, and area and city ids, all as
 * strings.
 */
package com.android.rabit.obj;

public class ObjectAddress {
	private String id;
	private String memberId;
	private String name;
	private String mobile;
	private String postCode;
	private String address;//省@id@市@id@区@id
	private String fullAddress;
	private String isDefault;
	private String freight;
	private String addressId;
	private String areaId;
	private String cityId;
	private String address_show;

	/**
	 * All thirteen parameters are Strings in field order, so the compiler cannot catch a swapped
	 * pair; match each call site to this order.
	 */
	public ObjectAddress(String id, String memberId, String name, String mobile, String postCode, String address,
			String fullAddress, String isDefault, String freight, String addressId, String areaId, String cityId,
			String address_show) {
		this.id = id;
		this.memberId = memberId;
		this.name = name;
		this.mobile = mobile;
		this.postCode = postCode;
		this.address = address;
		this.fullAddress = fullAddress;
		this.isDefault = isDefault;
		this.freight = freight;
		this.addressId = addressId;
		this.areaId = areaId;
		this.cityId = cityId;
		this.address_show = address_show;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getAddress() {
		return address;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getFreight() {
		return freight;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getAddress_show() {
		return address_show;
	}
}
