// Stand-in for Tinker's BSPatch (com.tencent.tinker.bsdiff, not served by any registry): applies a
// bsdiff patch in Tinker's format: the header "MicroMsg", the lengths of the control and diff
// blocks and the new file's size (longs), then the GZIP-compressed control block (int triples:
// diff length, extra length, seek in the old file), diff block (bytes added to the old file's) and
// extra block (new bytes).
package com.tencent.tinker.bsdiff;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class BSPatch {
    public static final int RETURN_SUCCESS = 1;
    public static final int RETURN_DIFF_FILE_ERR = 2;
    public static final int RETURN_OLD_FILE_ERR = 3;
    public static final int RETURN_NEW_FILE_ERR = 4;

    private static final int HEADER_SIZE = 32;

    public static int patchFast(InputStream oldInputStream, InputStream diffInputStream, File newFile) throws IOException {
        if (oldInputStream == null) {
            return RETURN_OLD_FILE_ERR;
        }
        if (newFile == null) {
            return RETURN_NEW_FILE_ERR;
        }
        if (diffInputStream == null) {
            return RETURN_DIFF_FILE_ERR;
        }
        byte[] oldBuf = readAll(oldInputStream);
        byte[] diffBuf = readAll(diffInputStream);
        byte[] newBuf;
        // A patch that fails to parse gives RETURN_DIFF_FILE_ERR here; Tinker's BSPatch lets that
        // IOException reach the caller instead.
        try {
            newBuf = patchFast(oldBuf, diffBuf);
        } catch (IOException e) {
            return RETURN_DIFF_FILE_ERR;
        }
        if (newBuf == null) {
            return RETURN_DIFF_FILE_ERR;
        }
        FileOutputStream out = new FileOutputStream(newFile);
        try {
            out.write(newBuf);
        } finally {
            out.close();
        }
        return RETURN_SUCCESS;
    }

    private static byte[] patchFast(byte[] oldBuf, byte[] diffBuf) throws IOException {
        if (diffBuf.length < HEADER_SIZE) {
            return null;
        }
        DataInputStream header = new DataInputStream(new ByteArrayInputStream(diffBuf, 0, HEADER_SIZE));
        byte[] magic = new byte[8];
        header.readFully(magic);
        if (!"MicroMsg".equals(new String(magic, "US-ASCII"))) {
            return null;
        }
        long ctrlBlockLen = header.readLong();
        long diffBlockLen = header.readLong();
        long newSize = header.readLong();
        if (ctrlBlockLen < 0 || diffBlockLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE
                || HEADER_SIZE + ctrlBlockLen + diffBlockLen > diffBuf.length) {
            return null;
        }
        DataInputStream ctrlIn = new DataInputStream(new GZIPInputStream(
                new ByteArrayInputStream(diffBuf, HEADER_SIZE, (int) ctrlBlockLen)));
        DataInputStream diffIn = new DataInputStream(new GZIPInputStream(
                new ByteArrayInputStream(diffBuf, (int) (HEADER_SIZE + ctrlBlockLen), (int) diffBlockLen)));
        int extraStart = (int) (HEADER_SIZE + ctrlBlockLen + diffBlockLen);
        DataInputStream extraIn = new DataInputStream(new GZIPInputStream(
                new ByteArrayInputStream(diffBuf, extraStart, diffBuf.length - extraStart)));

        byte[] newBuf = new byte[(int) newSize];
        int oldPos = 0;
        int newPos = 0;
        try {
            while (newPos < newSize) {
                int diffLen = ctrlIn.readInt();
                int extraLen = ctrlIn.readInt();
                int seek = ctrlIn.readInt();
                if (diffLen < 0 || extraLen < 0 || newPos + diffLen > newSize) {
                    return null;
                }
                diffIn.readFully(newBuf, newPos, diffLen);
                for (int i = 0; i < diffLen; i++) {
                    if (oldPos + i >= 0 && oldPos + i < oldBuf.length) {
                        newBuf[newPos + i] += oldBuf[oldPos + i];
                    }
                }
                newPos += diffLen;
                oldPos += diffLen;
                if (newPos + extraLen > newSize) {
                    return null;
                }
                extraIn.readFully(newBuf, newPos, extraLen);
                newPos += extraLen;
                oldPos += seek;
            }
        } catch (EOFException e) {
            return null;
        }
        return newBuf;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
