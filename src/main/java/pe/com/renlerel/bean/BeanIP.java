/*
 * Holds a single IP address string, null until setIp stores one, with no parsing or checks.
 */
package pe.com.renlerel.bean;

/**
 * Reply of the public IP service (api.ipify.org with format=json), which sends {"ip": "..."}.
 */
public class BeanIP {

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
