/*
 * Stand-in for UC's game SDK (sign-in and billing), which no registry serves. A receiver's methods
 * annotated with @Subscribe get the events UCGameSdk delivers.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
