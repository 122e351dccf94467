/*
 * Stand-in for UC's game SDK (sign-in and billing), which no registry serves. Thrown when a call
 * has no activity.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is null");
    }
}
