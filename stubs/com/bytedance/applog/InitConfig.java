// Stand-in for ByteDance AppLog (com.bytedance.applog): the settings AppLog.init is given.
package com.bytedance.applog;

import java.util.List;

public class InitConfig {
    private final String aid;
    private final String channel;
    private boolean logEnable;
    private boolean h5BridgeEnable;
    private boolean enablePlay;
    private boolean autoTrackEnabled;
    private List<String> h5BridgeAllowlist;
    private String spName;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() { return aid; }
    public String getChannel() { return channel; }
    public boolean isLogEnable() { return logEnable; }
    public void setLogEnable(boolean logEnable) { this.logEnable = logEnable; }
    public boolean isH5BridgeEnable() { return h5BridgeEnable; }
    public void setH5BridgeEnable(boolean h5BridgeEnable) { this.h5BridgeEnable = h5BridgeEnable; }
    public boolean isEnablePlay() { return enablePlay; }
    public void setEnablePlay(boolean enablePlay) { this.enablePlay = enablePlay; }
    public boolean isAutoTrackEnabled() { return autoTrackEnabled; }
    public void setAutoTrackEnabled(boolean autoTrackEnabled) { this.autoTrackEnabled = autoTrackEnabled; }
    public List<String> getH5BridgeAllowlist() { return h5BridgeAllowlist; }
    public void setH5BridgeAllowlist(List<String> h5BridgeAllowlist) { this.h5BridgeAllowlist = h5BridgeAllowlist; }
    public String getSpName() { return spName; }
    public void setSpName(String spName) { this.spName = spName; }
}
