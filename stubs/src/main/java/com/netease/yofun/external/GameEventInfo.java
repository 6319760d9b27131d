// Stand-in for the MuMu SDK's game event (not the real SDK): what the game reports of its player.
package com.netease.yofun.external;

public class GameEventInfo {

    public final GameEventType eventType;
    public final String roleId;
    public final String roleName;
    public final String serverId;
    public final String serverName;

    private GameEventInfo(GameEventInfoBuilder builder) {
        eventType = builder.eventType;
        roleId = builder.roleId;
        roleName = builder.roleName;
        serverId = builder.serverId;
        serverName = builder.serverName;
    }

    public static class GameEventInfoBuilder {
        private GameEventType eventType;
        private String roleId;
        private String roleName;
        private String serverId;
        private String serverName;

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public GameEventInfoBuilder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public GameEventInfoBuilder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public GameEventInfoBuilder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public GameEventInfoBuilder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public GameEventInfo build() {
            return new GameEventInfo(this);
        }
    }
}
