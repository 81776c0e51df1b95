/*
 * Copies each entry of the role's parameter map into the command's arguments.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

/** Reports the player's role. */
public class RoleInfoReportCommand extends BaseCommand {

    public void setCommandParams(VivoRoleInfo roleInfo) {
        putAll(roleInfo.toMapParams());
    }
}
