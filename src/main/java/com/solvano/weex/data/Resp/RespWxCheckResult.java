/*
 * Holds one item of the bsdiff check response, which WeexApi.checkJs returns as a list inside
 * GFBResponse. Each item has a line id, a patch version, a forced-update flag, MD5 values for the
 * patch and the merged file, a file URL and a list of manifest entries. Each entry pairs an id
 * with a file's name, offset size and URL.
 */
package com.solvano.weex.data.Resp;

import java.util.List;

public class RespWxCheckResult {
    private String lineId;
    private int bsdiffVer;
    private int ifCompelUpdate; // 1:是 0:否
    private String md5_merge;
    private String md5_patch;
    private String fileurl;
    private List<Manifest> jsonList;

    public String getLineId() {
        return lineId;
    }

    public int getBsdiffVer() {
        return bsdiffVer;
    }

    public String getMd5_patch() {
        return md5_patch;
    }

    public String getMd5_merge() {
        return md5_merge;
    }

    public String getFileurl() {
        return fileurl;
    }

    public List<Manifest> getJsonList() {
        return jsonList;
    }

    /**
     * Any value other than 1, including the int default 0, reads as false.
     */
    public boolean isCompelUpdate() {
        return ifCompelUpdate == 1;
    }

    public static class Manifest {
        private String id;
        private FileContent fileContent;

        public String getId() {
            return id;
        }

        public FileContent getFileContent() {
            return fileContent;
        }
    }

    public static class FileContent {
        private String name;
        /**
         * Kept as a string, so callers must parse it themselves.
         */
        private String excursionSize;
        private String url;

        public String getName() {
            return name;
        }

        public String getExcursionSize() {
            return excursionSize;
        }

        public String getUrl() {
            return url;
        }
    }
}
