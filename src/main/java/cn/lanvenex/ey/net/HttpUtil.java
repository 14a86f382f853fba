/*
 * Downloads a URL with an HTTP GET and returns the response body as a UTF-8 string. fetch takes a
 * fresh client from newClient, which sets a 60-second read timeout and a 5-second connect timeout,
 * then reads the whole entity through readAll. Any failure, checked or not, leaves fetch unwrapped
 * through sneakyThrow, so callers get the original exception even though fetch declares none.
 */
package cn.lanvenex.ey.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public final class HttpUtil {

    public static String fetch(String url) {
        try {
            HttpGet httpGet = new HttpGet(url);
            DefaultHttpClient httpClient = newClient();
            HttpResponse httpResponse = httpClient.execute(httpGet);

            /* 读数据 */
            byte[] array = readAll(httpResponse.getEntity().getContent());
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return new String(array, "utf-8");

        } catch (Throwable e) {
            // sneakyThrow throws on its own, so this throw is never reached; the RuntimeException
            // return type only lets the compiler see that fetch ends here.
            throw sneakyThrow(e);
        }
    }

    public static DefaultHttpClient newClient() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        return httpClient;
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        /* 读数据 */
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(8192);
        byte[] byteBuffer = new byte[8192];
        int len;

        // read returns -1 at end of stream, and only the first len bytes of each read are copied,
        // because the last read may fill only part of the buffer.
        while ((len = inputStream.read(byteBuffer)) != -1) {
            byteStream.write(byteBuffer, 0, len);
        }

        inputStream.close();
        byteStream.close();
        return byteStream.toByteArray();
    }

    /** Rethrows the given exception unchanged, even if it is checked. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
        // exception passes through with no ClassCastException.
        throw (T) thrown;
    }
}
