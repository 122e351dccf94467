/*
 * Stand-in for UC's ad SDK, which no registry serves. A location the app may give the ad SDK.
 */
package cn.sirius.nga.config;

public class LocationProvider {
}
