/*
 * Stand-in for the tracking server that TrackerXML asks
 * (http://tracker-server.example/autonomos/proyecto_correos.php?trackers=<tracker>), which can't be
 * had here. It answers with the XML that TrackerXML.aVectorString reads, built from a data file of
 * states, one "tracker;date;info" a line, in the order the server knows them.
 * The app reaches it through Java's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 * Run: java stubs/servidor/ServidorTracker.java <port> stubs/estados.txt
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ServidorTracker {

	private final HttpServer servidor;
	private final Path datos;

	public ServidorTracker(int puerto, Path datos) throws IOException {
		this.datos = datos;
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/autonomos/proyecto_correos.php", this::responder);
		servidor.start();
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public void parar() {
		servidor.stop(0);
	}

	private void responder(HttpExchange intercambio) throws IOException {
		String tracker = "";
		String consulta = intercambio.getRequestURI().getRawQuery();
		for (String parametro : (consulta == null ? "" : consulta).split("&")) {
			if (parametro.startsWith("trackers=")) {
				tracker = URLDecoder.decode(parametro.substring(9), StandardCharsets.UTF_8);
			}
		}

		// The data file is read on every request, so a change to it is seen at once.
		StringBuilder items = new StringBuilder();
		int n = 0;
		for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
			String[] campos = linea.split(";", 3);
			if (campos.length == 3 && campos[0].trim().equals(tracker)) {
				items.append("<item><date>").append(xml(campos[1].trim())).append("</date><info>")
						.append(xml(campos[2].trim())).append("</info></item>\n");
				n++;
			}
		}

		String fecha = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
		byte[] respuesta = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<respuesta>\n"
				+ "<header><items>" + n + "</items><date>" + fecha + "</date></header>\n"
				+ "<trackers>\n<tracker>\n<number>" + xml(tracker) + "</number>\n<nstatus>" + n + "</nstatus>\n"
				+ items + "</tracker>\n</trackers>\n</respuesta>\n").getBytes(StandardCharsets.UTF_8);

		intercambio.sendResponseHeaders(200, respuesta.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(respuesta);
		}
	}

	private static String xml(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		ServidorTracker s = new ServidorTracker(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Servidor de trackers en 127.0.0.1:" + s.getPuerto() + " con " + args[1]);
	}
}
