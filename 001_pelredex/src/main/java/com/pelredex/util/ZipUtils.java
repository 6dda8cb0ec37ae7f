/*
 * Packs one file into a new zip archive, and extracts every entry of a zip into a folder, copying
 * the data in 1024-byte chunks. compacta wraps any IOException in a FileException. descompacta
 * throws IOException and stops at the first entry whose path would land outside the target folder.
 */
package com.pelredex.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private static final int BYTE_SIZE = 1024;

    private ZipUtils() {
    }

    /**
     * <p>Ação compacta o arquivo</p>
     *
     * @param arquivoZip
     * @param arquivo
     */
    public static void compacta(final File arquivoZip, File arquivo) {
        LogUtils.start();
        byte[] buffer = new byte[BYTE_SIZE];

        // FileOutputStream replaces any existing archive at arquivoZip; the entry takes only the
        // file's bare name, without its folders.
        try (FileOutputStream fos = new FileOutputStream(arquivoZip); ZipOutputStream zos = new ZipOutputStream(fos); FileInputStream in = new FileInputStream(arquivo)) {

            ZipEntry ze = new ZipEntry(arquivo.getName());
            zos.putNextEntry(ze);
            int len;
            // read returns -1 at the end of the file, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
            }

            in.close();
            zos.closeEntry();
            zos.close();
            LogUtils.end();
        } catch (IOException ex) {
            LogUtils.generate(ex);
            throw new FileException(ex);
        }
    }

    /**
     * <p>Descompacta o arquivo</p>
     *
     * @param arquivoZip
     * @param pasta
     * @throws IOException
     */
    public static void descompacta(File arquivoZip, File pasta) throws IOException {
        LogUtils.start();
        try (ZipFile zipFile = new ZipFile(arquivoZip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Recusa entradas que escapariam da pasta de destino
                File destino = new File(pasta.getAbsoluteFile() + "/" + entry.getName());
                // Canonical paths resolve ".." first, so with pasta /tmp/out the entry "../x"
                // becomes /tmp/x and is rejected. The appended separator stops a sibling such as
                // /tmp/outro from passing the prefix test, and it also rejects an entry that
                // resolves to pasta itself.
                if (!destino.getCanonicalPath().startsWith(pasta.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entrada fora da pasta de destino: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    LogUtils.generate("Descompactando diretório: " + entry.getName());
                    // mkdirs creates any missing parent too, as files do below, so no entry relies
                    // on its parent's directory entry coming earlier in the archive.
                    new File(pasta.getAbsoluteFile() + "/" + entry.getName()).mkdirs();
                    continue;
                }
                LogUtils.generate("Descompactando arquivo:" + pasta.getAbsoluteFile() + "/" + entry.getName());
                destino.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(pasta.getAbsoluteFile() + "/" + entry.getName())) {
                    // copyInputStream closes the BufferedOutputStream, and that close flushes the
                    // last buffered bytes to the file.
                    copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(out));
                }
            }
            LogUtils.end();
        }
    }

    /**
     * <p>Copia o InputStream para o OutputStream</p>
     *
     * @param in
     * @param out
     * @throws IOException
     */
    private static void copyInputStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BYTE_SIZE];
        int len;

        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }

        in.close();
        out.close();
    }

}
