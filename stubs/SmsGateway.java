// Stand-in for the SMS gateway api.twsms.com, which cannot be had here (README, "Group SMS").
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;

/**
 * Stands in for the SMS gateway api.twsms.com (POST /send_sms.php) that TwSms2 posts to.
 * Reads each POST form; one without username, password, mobile or message is refused (-1), one
 * whose encoding cannot be decoded too (-2). Each accepted message (mobile and text, decoded with
 * the form's encoding) is appended to the outbox file (UTF-8, a line each: number, mobile, text)
 * and gets a new message number. The answer carries the result on its 10th line, the line TwSms2
 * reads (status line and headers counted).
 * Run: java -cp target/classes SmsGateway [port, default 80] [outbox, default target/sms-outbox.txt]
 */
public class SmsGateway implements Runnable {
  ServerSocket server;
  Path outbox;
  int msgno;

  public SmsGateway(int port, String outbox) throws IOException {
    this.outbox = Paths.get(outbox);
    if (Files.exists(this.outbox)) msgno = Files.readAllLines(this.outbox, StandardCharsets.UTF_8).size();
    server = new ServerSocket(port);
  }

  public static void main(String[] args) throws IOException {
    new SmsGateway(args.length > 0 ? Integer.parseInt(args[0]) : 80,
        args.length > 1 ? args[1] : "target/sms-outbox.txt").run();
  }

  public void run() {
    while (true) {
      try (Socket s = server.accept()) {
        s.setSoTimeout(10000);
        InputStream in = s.getInputStream();
        String request = readLine(in), line;
        int length = 0;
        while ((line = readLine(in)) != null && !line.isEmpty())
          if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
        byte[] body = in.readNBytes(length);
        String result = request != null && request.startsWith("POST /send_sms.php ")
            ? send(new String(body, StandardCharsets.ISO_8859_1)) : "-1";
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nDate: " + new Date() + "\r\nServer: SmsGateway (stand-in)\r\n"
            + "Cache-Control: no-cache\r\nPragma: no-cache\r\nContent-Type: text/plain\r\n"
            + "Content-Length: " + (result.length() + 2) + "\r\nConnection: close\r\n\r\n"
            + result + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        s.shutdownOutput();
        in.readAllBytes(); // the client's trailing bytes, until it closes
      } catch (IOException e) {
        System.out.println("|" + e);
      }
    }
  }

  /** The result of one form: a new message number, or a negative error code. */
  String send(String form) throws IOException {
    HashMap raw = new HashMap();
    for (String pair : form.trim().split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) raw.put(pair.substring(0, eq), pair.substring(eq + 1));
    }
    String enc = raw.get("encoding") == null ? "big5" : URLDecoder.decode((String) raw.get("encoding"), "ISO-8859-1");
    String[] need = {"username", "password", "mobile", "message"};
    String[] val = new String[4];
    for (int i = 0; i < 4; i++) {
      try {
        val[i] = raw.get(need[i]) == null ? "" : URLDecoder.decode((String) raw.get(need[i]), enc);
      } catch (Exception e) {
        return "-2";
      }
      if (val[i].isEmpty()) return "-1";
    }
    msgno++;
    try (PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(outbox.toFile(), true), StandardCharsets.UTF_8))) {
      w.println(msgno + "\t" + val[2] + "\t" + val[3].replaceAll("\r?\n", "\\\\n"));
    }
    return "" + msgno;
  }

  static String readLine(InputStream in) throws IOException {
    StringBuilder b = new StringBuilder();
    int c;
    while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.append((char) c);
    return c == -1 && b.length() == 0 ? null : b.toString();
  }
}
