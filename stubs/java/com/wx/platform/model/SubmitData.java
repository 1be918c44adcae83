/*
 * Stand-in for the WX channel SDK (a login and billing service), not the real one.
 */
package com.wx.platform.model;

/** Role data the game reports; typeId 1 is a new role, 2 a level up, 0 entering the game. */
public class SubmitData {
	public String roleId;
	public String roleName;
	public String roleLevel;
	public String zoneId;
	public String zoneName;
	public String vip;
	public String partyName;
	public String createRoleTime;
	public int typeId;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getRoleName() {
		return roleName;
	}
}
