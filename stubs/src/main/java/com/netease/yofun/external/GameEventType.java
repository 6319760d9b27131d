// Stand-in for the MuMu SDK's game event types (not the real SDK).
package com.netease.yofun.external;

public enum GameEventType {
    LOGIN_SUCCESS
}
