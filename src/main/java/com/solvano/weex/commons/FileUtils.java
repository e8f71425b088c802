package com.solvano.weex.commons;

import com.solvano.weex.data.Resp.RespWxCheckResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * This class is used for simple file operation
 */
public class FileUtils {

    /**
     * Keys by lineId. A later entry with the same lineId replaces an earlier one. Null or empty
     * input gives an empty, modifiable map.
     */
    public static Map<String, RespWxCheckResult> mapByLineId(List<RespWxCheckResult> resultList) {
        Map<String, RespWxCheckResult> resultMap = new HashMap<String, RespWxCheckResult>();
        if (resultList == null || resultList.isEmpty()) {
            return resultMap;
        }
        for (RespWxCheckResult respWxCheckResult : resultList) {
            resultMap.put(respWxCheckResult.getLineId(), respWxCheckResult);
        }

        return resultMap;
    }


    /**
     * Retrieve the MD5 hash of the target file
     *
     * @param file the target file
     * @return the MD5 hash as hex string. If target file doesn't exist, return null;
     */
    public static String md5OfFile(File file) {
        String md5 = null;
        // A missing file returns null without being opened. Read errors also give null.
        if (file.exists()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(file));
                // The whole file is read into memory before hashing. Hex digits come out
                // lowercase.
                md5 = source.readByteString().md5().hex();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return md5;
    }


    /**
     * Retrieve the MD5 hash of the target byte array
     *
     * @param bytes the target byte array
     * @return the MD5 hash as hex string.
     */
    public static String md5OfBytes(byte[] bytes) {
        String md5 = null;
        BufferedSource source = null;
        try {
            // bytes must not be null, because the stream constructor needs an array.
            source = Okio.buffer(Okio.source(new ByteArrayInputStream(bytes)));
            md5 = source.readByteString().md5().hex();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    /**
     * read the target file as byte array
     *
     * @param file target file
     * @return the readed byte array. If reading error, return null
     */
    public static byte[] readBytes(File file) {
        byte[] result = null;
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(file));
            // The whole file is read into memory. An absent file surfaces as an IOException, so
            // the result is null.
            result = source.readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * write the target byte array into file
     *
     * @param bytes    the target byte array
     * @param saveFile the file in which the byte array will store
     */
    public static void writeBytes(byte[] bytes, File saveFile) {
        BufferedSink sink = null;
        try {
            // The sink replaces any existing content. Failures are only logged, so callers cannot
            // tell whether the write happened.
            sink = Okio.buffer(Okio.sink(saveFile));
            sink.write(bytes);
            sink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * read target file with part of byte
     *
     * @param file        target file
     * @param startOffset from where to read
     * @param endOffset   until where to read, excluded
     * @return the readed byte array. If reading error, return null
     */
    public static byte[] readRange(File file, int startOffset, int endOffset) {
        byte[] dataArray = null;
        RandomAccessFile readFile = null;
        try {
            // Opened with "r", so a missing file throws and the result is null.
            readFile = new RandomAccessFile(file, "r");
            // The end is exclusive: start 10 and end 30 read 20 bytes, positions 10 through 29. An
            // end below the start throws NegativeArraySizeException, which is not caught here.
            int tempSize = endOffset - startOffset;
            dataArray = new byte[tempSize];
            readFile.seek(startOffset);
            // A range past the end of the file throws EOFException, so the result is null.
            readFile.readFully(dataArray, 0, tempSize);
        } catch (IOException e) {
            e.printStackTrace();
            dataArray = null;
        } finally {
            if (readFile != null) {
                try {
                    readFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataArray;
    }
}
