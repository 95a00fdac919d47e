/*
 * Holds connection settings: a host and port, a platform id and a send-read setting kept as a
 * string, each with a getter and setter.
 */
package ra.genius.talk.config;

/**
 * Talk 설정 정보 (assets/talk_config.xml)
 */
public class Config {

    /** 서버 호스트 */
    private String host = "";

    /** 서버 포트 */
    private int port = 0;

    /** 플랫폼 ID */
    private short platform = 0;

    /** 읽음 전송 여부 */
    private String sendRead = "";

    /**
     * Empty string until set; no format is checked.
     */
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 0 until set; any int is accepted, with no range check.
     */
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public short getPlatform() {
        return platform;
    }

    public void setPlatform(short platform) {
        this.platform = platform;
    }

    /**
     * Stored and returned as a string, not a boolean.
     */
    public String getSendRead() {
        return sendRead;
    }

    public void setSendRead(String sendRead) {
        this.sendRead = sendRead;
    }
}
