/*
 * Stand-in for UC's game SDK (sign-in and billing), which no registry serves. The named values a
 * call takes.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
