/*
 * True only for a non-null key starting with osp_.
 */
package server;

public class PortHelper {

    public static boolean needsPort(String key) {
        return key != null && key.startsWith("osp_");
    }
}
