/*
 * Permission names that ManifestUtils.checkPermissions requires the manifest to declare.
 */
package com.vivo.mobilead.util.manifest;

public class RequiredPermissions {

    public static final String[] permissions = new String[]{
    };
}
