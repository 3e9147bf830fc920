/*
 * Stand-in for the shop's backend server: the files it serves from the start, made when it
 * starts (pictures as small PNGs, the update package, the agreement page), so the repository
 * holds no binary files.
 */
package com.fentetia.dyshop.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Makes the files the seed names: each picture a PNG drawn from its name (the same name always
 * gives the same picture), the newer version's package a zip of fileBytes of data.
 */
public class GeneratedFiles {

    private GeneratedFiles() {
    }

    /**
     * Adds, by the path they are served under, the pictures of the seed's shops (/Image/shoppic/),
     * shop pictures (/Image/shop/), order goods (/ + showimg), promotions (/Image/spread/) and the
     * update package (/Download/).
     */
    static void addSeedFiles(ShopData data, Map<String, byte[]> files) {
        for (ShopData.Shop s : data.shops) {
            if (s.picture != null && !s.picture.isEmpty()) {
                addPicture(files, "/Image/shoppic/" + s.picture, 480, 320);
            }
        }
        for (ShopData.Notice n : data.notices) {
            addPicture(files, "/Image/shop/" + n.snimage, 480, 480);
        }
        for (ShopData.Order o : data.orders) {
            if (o.showimg != null && !o.showimg.isEmpty()) {
                addPicture(files, "/" + o.showimg.replaceFirst("^/+", ""), 240, 240);
            }
        }
        for (ShopData.Promotion p : data.promotions) {
            addPicture(files, "/Image/spread/" + p.sstitleimage, 720, 300);
            addPicture(files, "/Image/spread/" + p.sscontentimage, 720, 480);
        }
        if (data.version != null) {
            files.put("/Download/" + data.version.file, updatePackage(data.version));
        }
    }

    private static void addPicture(Map<String, byte[]> files, String path, int width, int height) {
        if (!files.containsKey(path)) {
            files.put(path, png(path, width, height));
        }
    }

    /** A PNG of soft colours and shapes, chosen by the name. */
    static byte[] png(String name, int width, int height) {
        Random rnd = new Random(name.hashCode());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float hue = rnd.nextFloat();
        g.setColor(Color.getHSBColor(hue, 0.25f, 0.97f));
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < 6; i++) {
            g.setColor(Color.getHSBColor(hue + 0.08f * (rnd.nextFloat() - 0.5f), 0.35f + 0.4f * rnd.nextFloat(), 0.75f + 0.2f * rnd.nextFloat()));
            int d = (int) (Math.min(width, height) * (0.2 + 0.5 * rnd.nextDouble()));
            g.fillOval(rnd.nextInt(width) - d / 2, rnd.nextInt(height) - d / 2, d, d);
        }
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.55f));
        g.fillRect(0, height - height / 8, width, height / 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The update package: a zip holding a note and fileBytes of data. */
    static byte[] updatePackage(ShopData.Version v) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            String note = "版本 " + v.versionName + " (" + v.versionCode + ")\n" + v.updateTime + "\n" + v.updateMsg + "\n";
            zip.write(note.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/data.bin"));
            byte[] bytes = new byte[Math.max(0, v.fileBytes)];
            new Random(v.versionCode).nextBytes(bytes);
            zip.write(bytes);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A size as the update dialog shows it: "8.6M", "256K". */
    static String sizeText(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fM", bytes / (1024.0 * 1024.0));
        }
        return String.format(Locale.ROOT, "%dK", (bytes + 1023) / 1024);
    }

    /** The agreement as a small HTML page. */
    static String agreementHtml(ShopData.Agreement agreement) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(agreement.title)).append("</title>")
                .append("<style>body{font-family:sans-serif;margin:16px;line-height:1.6;color:#333}")
                .append("h1{font-size:20px;text-align:center}p{font-size:15px}</style></head><body>")
                .append("<h1>").append(escape(agreement.title)).append("</h1>");
        for (String p : agreement.paragraphs) {
            sb.append("<p>").append(escape(p)).append("</p>");
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
