/*
 * Stand-in for the WX channel SDK (a login and billing service), not the real one.
 */
package com.wx.platform.model;

/** An order to pay; price is in hundredths. */
public class WXPayInfo {
	public int ratio;
	public String extraInfo;
	public String orderId;
	public String roleId;
	public String roleName;
	public String serverId;
	public String productName;
	public String productDesc;
	public String serverName;
	public int goodsCount;
	public String productId;
	public int price;

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
