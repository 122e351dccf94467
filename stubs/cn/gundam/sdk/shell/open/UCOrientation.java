/*
 * Stand-in for UC's game SDK (sign-in and billing), which no registry serves.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
