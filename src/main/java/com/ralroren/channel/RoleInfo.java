/*
 * Plain holder for a role's server, id, name and level parsed from page JSON, printed through
 * toString when logged.
 */
package com.ralroren.channel;

/**
 * 角色信息（由网页的JSON转换而来）
 */
public class RoleInfo {

    public String serverId;
    public String roleId;
    public String roleName;
    public String roleLevel;

    @Override
    public String toString() {
        return "RoleInfo{serverId=" + serverId + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + "}";
    }
}
