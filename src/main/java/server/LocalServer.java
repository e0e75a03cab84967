package server;

public class LocalServer {
    // 本地服务端口，传给需要它的 Spider
    public static int port;
}
