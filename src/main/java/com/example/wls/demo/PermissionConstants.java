/*
 * Holds the custom permission name used for push messages in this package.
 */
package com.example.wls.demo;

public final class PermissionConstants {

    public static final class PushPermission{

        /**
         * 用于极光推送
         */
        public static final String JPUSH_MESSAGE="com.example.wls.demo.permission.JPUSH_MESSAGE";
    }
}
