/*
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
package com.brateto.hracebet;

public final class Manifest
{
    public final static class permission
    {
        public final static String C2D_MESSAGE = "com.brateto.hracebet.permission.C2D_MESSAGE";
    }
}
