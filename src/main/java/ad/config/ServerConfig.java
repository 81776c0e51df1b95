/*
 * Holds one encoded configuration string as a mutable public static field.
 */
package ad.config;

public class ServerConfig {

    public static String configPayload = "dBMmVl/p/N16xkoNQ/47+2R/pgwNkaY1g//OqxPbWU/qIb1PP+If1U9/DVaUugtVTabLq2YAqaoYR/Cxlk6N616u0Jrh/6ci8JUTYRkKjv+TeZcAAsawgnzsFgC/ljHAWBQt6Z1FguRa30ZgLep9Ai3dGNt4kEfzQCfDmL8geCQ=";
}
