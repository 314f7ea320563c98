/*
 * Stand-in for the promo server, which is not part of this code: it serves the files of one folder
 * (stubs/promo/ unless another is named) over HTTP on this machine.
 * Run from the project's root: java stubs/PromoServer.java PORT [FOLDER]
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {

    public static void main(String[] args) throws Exception {
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/promo").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(folder) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Promo stand-in serving " + folder + " on http://localhost:" + args[0] + "/");
    }
}
