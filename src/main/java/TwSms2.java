/*
 * Sends one SMS by building a form-encoded POST body from the stored credentials and options,
 * writing a raw HTTP/1.1 request over a plain socket on port 80 and reading the reply line by
 * line. The constructor sets only the credentials; the other fields keep fixed defaults, including
 * the Big5 encoding. send returns the mobile number, a colon, and either the tenth reply line or
 * an error text.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URLEncoder;

public class TwSms2 {
    
    String username = "";
    String password = "";
    String type = "now";
    String mobile = "";
    String message = "";
    String encoding = "big5";
    String popup = "";
    String mo = "";
    String vldtime = "";
    String dlvtime = "";
    
    public TwSms2(String username, String password) {
        this.username = username;
        this.password = password;
    }
    
    /**
     * 發送簡簡訊
     * @param  mobile      接受簡簡訊的手機號碼
     * @param  message     要發送的訊息內容
     */
    public String send(String mobile, String message) {
        // Characters from ' ' to 'z' count as one and all others as two; "Hi你" gives 2 + 2 = 4.
        // That sum is assigned to header_length but replaced by the body length before use.
        int    message_len1 = 0;
        int    message_len2 = 0;
        String returnstr="";
        try {
            int i;
            for(i=0;i<message.length();i++) {
                if(' '<=message.charAt(i) && message.charAt(i)<='z') { //判斷是否為英文字母
                    System.out.println("ch1ar="+i+"="+message.charAt(i));
                    message_len1++;
                } else {
                    System.out.println("ch2ar="+i+"="+message.charAt(i));
                    message_len2 += 2;
                }
            }
        
            /*--------------送出簡簡訊內容的編碼為BIG5---------------*/
            this.message = new String(message.getBytes("big5"), "big5");

            String query_string      = "";
            String header_request    = "";
            String header_host       = "";
            String header_type       = "";
            int    header_length;
            String header_connection = "";
            String header_response   = "";
            String body_data         = "";

            /*--------------計算簡訊長度---------------*/
            header_length = message_len1 + message_len2;
            System.out.println("長度:"+this.message.length());
            // The limit applies to the original message's character count, so a message over 70
            // characters returns early without opening a connection.
            if (message.length() > 70) { //文字長度判斷
            	System.out.println("長度 > 70");
            	returnstr= mobile+":"+"長度 > 70";
                return returnstr;
            }
            
            // Every value is URL-encoded, so the body is pure ASCII and its character count equals
            // the byte count sent as Content-Length.
            query_string = "username="     + URLEncoder.encode(username, encoding)
                         + "&password="    + URLEncoder.encode(password, encoding)
                         + "&type="        + URLEncoder.encode(type, encoding)
                         + "&encoding="    + URLEncoder.encode(encoding, encoding)
                         + "&popup="       + URLEncoder.encode(popup, encoding)
                         + "&mo="          + URLEncoder.encode(mo, encoding)
                         + "&mobile="      + URLEncoder.encode(mobile, encoding)
                         + "&message="     + URLEncoder.encode(this.message, encoding)
                         + "&vldtime="     + URLEncoder.encode(vldtime, encoding)
                         + "&dlvtime="     + URLEncoder.encode(dlvtime, encoding);
            /*--------------編碼後每個字元為一個byte---------------*/
            header_length = query_string.length();

            // Each header variable extends the previous one. The blank line ends the headers, and
            // "Connection: Close" makes the server close the stream so the read loop reaches end
            // of input.
            header_request    = "POST /send_sms.php HTTP/1.1\r\n";
            header_host       = header_request  + "Host: api.twsms.com\r\n";
            header_type       = header_host     + "Content-Length: " + header_length + "\r\n";
            header_type       = header_type     + "Content-Type: application/x-www-form-urlencoded\r\n";
            header_connection = header_type     + "Connection: Close\r\n\r\n";
            body_data         = header_connection + query_string + "\r\n";
                         
            Socket s = new Socket("api.twsms.com", 80);
            InputStream is = s.getInputStream();
            OutputStream os = s.getOutputStream();
        
            DataInputStream dis  = new DataInputStream(is);
            PrintStream     ps = new PrintStream (os);
        
            // println adds a line separator after the body, beyond the declared Content-Length.
            ps.println(body_data);
        
            String Line;
            int    i_count = 1;

            // Reads until the server closes the stream and keeps only the tenth line. A shorter
            // reply leaves header_response empty.
            while ((Line = dis.readLine()) != null) {
                /*--------------取得回傳內容---------------*/
                if (i_count == 10) {
                  header_response = Line;
                }
                i_count++;
            }
            dis.close();
            ps.close();

            is.close();
            os.close();
            s.close();

              /*--------------回傳值---------------*/
            System.out.println("回傳碼:" + header_response);
            returnstr=mobile+":"+"回傳碼:" + header_response;
        } catch (Exception e) {
          System.out.println("無法連接 TwSMS API Server!");
          returnstr= mobile+":"+"無法連接 TwSMS API Server!";
        }
        return returnstr;
    }
}
