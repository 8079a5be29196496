/*
 * Holds the server base address, chosen once at class load from the build's DEBUG flag, plus
 * download status codes and a mapping into them from the player SDK's download status.
 */
package com.ralnofen.liveapp;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

public class Constants {

    private static final String BASE_URL_DEBUG = "https://apptest.example";

    /**
     * Read from the system property liveapp.base.url, by default the same host as BASE_URL_DEBUG,
     * so that a run can point it at a server on this machine.
     */
    private static final String BASE_URL_RELEASE = System.getProperty("liveapp.base.url", "https://apptest.example");

    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Assigned exactly once in the static block below, which is why it can be final without an
     * initialiser.
     */
    public static final String BASE_URL;

    public static class Net{
        /**
         * Built from BASE_URL_RELEASE directly, so it does not follow the DEBUG choice made for
         * BASE_URL.
         */
        public static final String STS_TOKEN_URL = BASE_URL_RELEASE + "/api/v1/auth/getststoken";
    }

    public static class DownloadStatus {
        public static final int NONE = 0;
        public static final int PREPARE = 1;
        public static final int WAIT = 2;
        public static final int START = 3;
        public static final int STOP = 4;
        public static final int IDLE = 5;
        public static final int COMPLETE = 6 ;
        public static final int ERROR = 7;
    }

    static {
        if (DEBUG) {
            BASE_URL = BASE_URL_DEBUG;
        } else {
            BASE_URL = BASE_URL_RELEASE;
        }

    }

    /**
     * Each SDK status maps to the code of the same name, e.g. Stop gives 4; any status not listed
     * returns NONE (0), and a null status throws NullPointerException when the switch reads it.
     */
    public static int translateStatus(AliyunDownloadMediaInfo.Status status) {
      switch (status) {
        case Prepare:
          return DownloadStatus.PREPARE;
        case Complete:
          return DownloadStatus.COMPLETE;
        case Wait:
          return DownloadStatus.WAIT;
          case Error:
          return DownloadStatus.ERROR;
            case Start:
          return DownloadStatus.START;
            case Stop:
          return DownloadStatus.STOP;
        case Idle:
          return DownloadStatus.IDLE;
      }
      return DownloadStatus.NONE;
    }
}
