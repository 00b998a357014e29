package com.dalviza.cstreamingsdk.signaling.message;

/**
 * The app a join asks the cloud phone to start (sent as "startApp"); nothing sets one yet.
 */
public class AppInfo {
}
