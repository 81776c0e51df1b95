package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

/** Opens a service-app page by its kind. */
public class JumpIndirectCommand extends BaseCommand {

    public void setParams(VivoConstants.JumpType jumpType) {
        // The constant's name is sent, so renaming a constant changes the value sent.
        put("jumpType", jumpType.name());
    }
}
