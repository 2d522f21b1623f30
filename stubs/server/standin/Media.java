// Stand-in for the app's server (not available): the picture store behind /qiniu/<key> (seed
// pictures drawn on first use, uploads kept in memory), the fixed files under /img/ and /font/,
// silent sound files under /media/ and the update packages under /download/.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {

    /** A stored file: its bytes, content type and, for a picture, its size. */
    static final class Blob {
        final byte[] data;
        final String type;
        final int width;
        final int height;

        Blob(byte[] data, String type, int width, int height) {
            this.data = data;
            this.type = type;
            this.width = width;
            this.height = height;
        }
    }

    /** A seed picture: a solid colour of a given size, drawn when first asked for. */
    private static final class Spec {
        final int width;
        final int height;
        final int rgb;

        Spec(int width, int height, int rgb) {
            this.width = width;
            this.height = height;
            this.rgb = rgb;
        }
    }

    private final Map<String, Spec> specs = new HashMap<>();
    private final Map<String, Blob> drawn = new HashMap<>();
    private final Map<String, Blob> uploads = new LinkedHashMap<>();
    private final Map<String, Spec> imgFiles = new HashMap<>();
    private Path fontFile;
    private String fontName;
    private String fontMd5;
    private boolean fontLooked;

    Media() {
        imgFiles.put("ic_alipay.png", new Spec(360, 360, 0x1677ff));
        imgFiles.put("ic_wechatpay.png", new Spec(360, 360, 0x07c160));
        imgFiles.put("appicon.png", new Spec(192, 192, 0x40bd55));
        imgFiles.put("default_pic.png", new Spec(400, 300, 0xdddddd));
    }

    /** Declares a seed picture under /qiniu/<key>; the key is returned. */
    synchronized String define(String key, int width, int height, int rgb) {
        specs.put(key, new Spec(width, height, rgb));
        return key;
    }

    /** Size of a stored picture, or null when the key is unknown. */
    synchronized int[] size(String key) {
        Blob b = uploads.get(key);
        if (b != null) {
            return new int[]{b.width, b.height};
        }
        Spec s = specs.get(key);
        return s == null ? null : new int[]{s.width, s.height};
    }

    synchronized Blob picture(String key) {
        Blob b = uploads.get(key);
        if (b != null) {
            return b;
        }
        b = drawn.get(key);
        if (b == null) {
            Spec s = specs.get(key);
            if (s == null) {
                return null;
            }
            b = new Blob(png(s), "image/png", s.width, s.height);
            drawn.put(key, b);
        }
        return b;
    }

    synchronized void putUpload(String key, byte[] data, String type) {
        int w = 0;
        int h = 0;
        try {
            BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(data));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
            }
        } catch (Throwable ignored) {
            // not a picture the JDK can read: kept with no size
        }
        if (type == null || type.isEmpty() || type.equals("application/octet-stream")) {
            type = guessType(data);
        }
        uploads.put(key, new Blob(data, type, w, h));
    }

    synchronized boolean hasKey(String key) {
        return uploads.containsKey(key) || specs.containsKey(key);
    }

    synchronized void clearUploads() {
        uploads.clear();
    }

    Blob img(String name) {
        Spec s = imgFiles.get(name);
        if (s == null) {
            return null;
        }
        synchronized (this) {
            String k = "img/" + name;
            Blob b = drawn.get(k);
            if (b == null) {
                b = new Blob(png(s), "image/png", s.width, s.height);
                drawn.put(k, b);
            }
            return b;
        }
    }

    /**
     * A sound file under /media/ (any name ending in .mp3): one second of silence, MPEG-1 Layer III
     * frames (128 kbit/s, 44.1 kHz, mono) whose side information is all zero.
     */
    Blob audio(String name) {
        if (!name.endsWith(".mp3")) {
            return null;
        }
        byte[] data = new byte[39 * 417];
        for (int f = 0; f < 39; f++) {
            int at = f * 417;
            data[at] = (byte) 0xff;
            data[at + 1] = (byte) 0xfb;
            data[at + 2] = (byte) 0x90;
            data[at + 3] = (byte) 0xc0;
        }
        return new Blob(data, "audio/mpeg", 0, 0);
    }

    /**
     * An update package under /download/ ("app-<version>.apk", the loadurl of the update info): a
     * small zip of its own making with one text entry naming the version; nothing installable.
     */
    Blob download(String name) {
        if (!name.matches("app-\\d+\\.apk")) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("standin.txt"));
            zip.write(("stand-in update package " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            return null;
        }
        return new Blob(bytes.toByteArray(), "application/vnd.android.package-archive", 0, 0);
    }

    /** A file under /font/: the copied system font, or its preview picture. */
    Blob font(String name) {
        lookForFont();
        if (fontFile == null) {
            return null;
        }
        if (name.equals(fontName)) {
            try {
                return new Blob(Files.readAllBytes(fontFile), "font/ttf", 0, 0);
            } catch (IOException e) {
                return null;
            }
        }
        if (name.equals(previewName())) {
            synchronized (this) {
                Blob b = drawn.get("font/" + name);
                if (b == null) {
                    Spec s = new Spec(300, 60, 0x333333);
                    b = new Blob(png(s), "image/png", s.width, s.height);
                    drawn.put("font/" + name, b);
                }
                return b;
            }
        }
        return null;
    }

    /**
     * The font list the app keeps as "fonts" (a JSON list of FontItem): the built-in font first,
     * then the copied system font when one exists.
     */
    List<Map<String, String>> fontItems() {
        lookForFont();
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> sys = new LinkedHashMap<>();
        sys.put("title", "系统字体");
        sys.put("pic", "");
        sys.put("downloadUrl", "");
        sys.put("md5", "");
        list.add(sys);
        if (fontFile != null) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("title", fontName.replaceAll("\\.ttf$", ""));
            f.put("pic", previewName());
            f.put("downloadUrl", fontName);
            f.put("md5", fontMd5);
            list.add(f);
        }
        return list;
    }

    private String previewName() {
        return fontName.replaceAll("\\.ttf$", "") + ".png";
    }

    private synchronized void lookForFont() {
        if (fontLooked) {
            return;
        }
        fontLooked = true;
        Path dir = Paths.get("/usr/share/fonts");
        if (!Files.isDirectory(dir)) {
            return;
        }
        Path found = null;
        try (Stream<Path> s = Files.walk(dir)) {
            List<Path> all = new ArrayList<>();
            s.filter(p -> p.getFileName().toString().toLowerCase().endsWith(".ttf")).forEach(all::add);
            for (Path p : all) {
                if (p.getFileName().toString().equals("DejaVuSans.ttf")) {
                    found = p;
                }
            }
            if (found == null && !all.isEmpty()) {
                all.sort(null);
                found = all.get(0);
            }
            if (found != null) {
                fontMd5 = hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(found)));
                fontName = found.getFileName().toString();
                fontFile = found;
            }
        } catch (Exception e) {
            fontFile = null;
        }
    }

    private static byte[] png(Spec s) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(s.width, s.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(s.rgb));
        g.fillRect(0, 0, s.width, s.height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String guessType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        if (d.length > 11 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E') {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
