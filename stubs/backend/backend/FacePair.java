/*
 * Stand-in for the face-pair service (POST /face/v2/facePairVerify), written from the app's caller
 * presenter/Face1v1Presenter.java: headers merchantID, account and timeStamp (DES), a DES-encrypted JSON
 * body with two Base64 images; it answers the DES-encrypted {rtn, message, pairVerifySimilarity, ...}, the
 * similarity worked out from the two images' pixels. Also the pixel helpers the backend stand-in uses.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

final class FacePair {
    private final JsonObject merchants;

    FacePair(JsonObject merchants) {
        this.merchants = merchants;
    }

    void handle(HttpExchange ex) throws Exception {
        String merchant = ex.getRequestHeaders().getFirst("merchantID");
        JsonObject m = merchant == null ? null : merchants.getAsJsonObject(merchant);
        if (m == null) {
            Backend.send(ex, 403, "unknown merchant".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        String key = m.get("desKey").getAsString();
        JsonObject out = new JsonObject();
        long start = System.currentTimeMillis();
        try {
            String account = des(key, false, ex.getRequestHeaders().getFirst("account"));
            Long.parseLong(des(key, false, ex.getRequestHeaders().getFirst("timeStamp")));
            if (!account.equals(m.get("account").getAsString())) throw new IllegalArgumentException("account");
            JsonObject body = JsonParser.parseString(des(key, false, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).getAsJsonObject();
            double s = similarity(Base64.getMimeDecoder().decode(body.get("databaseImageContent").getAsString()),
                    Base64.getMimeDecoder().decode(body.get("queryImageContent").getAsString()));
            out.addProperty("rtn", 0);
            out.addProperty("message", "success");
            out.addProperty("pairVerifyResult", s >= 70 ? 1 : 0);
            out.addProperty("pairVerifySimilarity", Math.round(s * 100) / 100.0);
            out.addProperty("responseTimeInterval", System.currentTimeMillis() - start);
        } catch (Exception e) {
            out.addProperty("rtn", -1);
            out.addProperty("message", "bad request: " + e.getMessage());
        }
        Backend.send(ex, 200, des(key, true, out.toString()).getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    /** DES (ECB, PKCS5) with the key string's first 8 bytes; cipher text as Base64. */
    static String des(String key, boolean encrypt, String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                : new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** A small solid JPEG whose colour (one of 27 far apart) follows the key. */
    static byte[] jpeg(int key) {
        int k = Math.floorMod(key, 27);
        Color c = new Color(40 + 100 * (k % 3), 40 + 100 * (k / 3 % 3), 40 + 100 * (k / 9));
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 0..100: both images scaled to 8x8, 100 less the mean RGB distance of their pixels (128 and more gives 0). */
    static double similarity(byte[] a, byte[] b) throws Exception {
        int[] pa = pixels(a), pb = pixels(b);
        double d = 0;
        for (int i = 0; i < pa.length; i++) {
            int x = pa[i], y = pb[i];
            int dr = (x >> 16 & 255) - (y >> 16 & 255), dg = (x >> 8 & 255) - (y >> 8 & 255), db = (x & 255) - (y & 255);
            d += Math.sqrt(dr * dr + dg * dg + db * db);
        }
        return Math.max(0, 100 * (1 - d / pa.length / 128));
    }

    private static int[] pixels(byte[] bytes) throws Exception {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(bytes));
        if (src == null) throw new IllegalArgumentException("not an image");
        BufferedImage s = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = s.createGraphics();
        g.drawImage(src.getScaledInstance(8, 8, java.awt.Image.SCALE_AREA_AVERAGING), 0, 0, null);
        g.dispose();
        return Arrays.copyOf(s.getRGB(0, 0, 8, 8, null, 0, 8), 64);
    }
}
