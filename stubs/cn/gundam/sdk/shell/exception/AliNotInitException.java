/*
 * Stand-in for UC's game SDK (sign-in and billing), which no registry serves. Thrown by calls made
 * before a successful init.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("sdk not init");
    }
}
