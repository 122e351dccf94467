/*
 * Stand-in for UC's game SDK (sign-in and billing), which no registry serves. The order that the
 * pay events carry.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
}
