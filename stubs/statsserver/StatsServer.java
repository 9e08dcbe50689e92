/*
 * Stand-in for the game's stats server, which cannot be had here. A small HTTP server on a plain
 * ServerSocket (the braces in the game's URL are not encoded, which the JDK's HTTP server refuses),
 * bound to 127.0.0.1 on the port given as its argument. It serves the report path, gives a report
 * without a user id a new id, keeps and prints the latest values per user, and answers with the id.
 *
 * Start: java -cp target/classes statsserver.StatsServer 8765
 */
package statsserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatsServer implements Runnable {

    static final String PATH = "/clientside_php/common.php";
    private static final Pattern USER_ID = Pattern.compile("\"common\":\\{\"user_id\":\"([^\"]*)\"\\}");
    private static final Pattern MESSAGE_DATA = Pattern.compile("\"message_data\":(\\{[^}]*\\})");

    private final ServerSocket socket;
    private int lastId = 0;
    /** The latest values reported by each user id. */
    public final Map<String, String> latest = new HashMap<String, String>();

    public StatsServer(int port) throws Exception {
        socket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws Exception {
        new StatsServer(Integer.parseInt(args[0])).run();
    }

    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                String[] request = in.readLine().split(" ");
                while (!in.readLine().isEmpty()) {
                    // headers are not needed
                }
                String reply = answer(request[1]);
                byte[] body = (reply == null ? "not found" : reply).getBytes("UTF-8");
                OutputStream out = client.getOutputStream();
                out.write(((reply == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK") + "\r\nContent-Type: application/json\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
                out.flush();
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void close() throws Exception {
        socket.close();
    }

    /** The answer to one request target, or null when it is not the report path. */
    synchronized String answer(String target) throws Exception {
        int query = target.indexOf('?');
        if (query < 0 || !target.substring(0, query).equals(PATH)) {
            return null;
        }
        String messageType = "";
        String data = "";
        String[] params = target.substring(query + 1).split("&");
        for (int i = 0; i < params.length; i++) {
            if (params[i].startsWith("message_type=")) {
                messageType = URLDecoder.decode(params[i].substring(13), "UTF-8");
            } else if (params[i].startsWith("data=")) {
                data = URLDecoder.decode(params[i].substring(5), "UTF-8");
            }
        }
        Matcher user = USER_ID.matcher(data);
        String userId = user.find() ? user.group(1) : String.valueOf(++lastId);
        Matcher values = MESSAGE_DATA.matcher(data);
        latest.put(userId, values.find() ? values.group(1) : "");
        System.out.println("report " + messageType + " from user " + userId + ": " + latest.get(userId));
        return "{\"common\":{\"user_id\":\"" + userId + "\"}}";
    }
}
