/*
 * Integer error codes for the player. Values 0 to 4 are the category passed as what to
 * PlayerCallback.playerException and OnErrorListener.onError. Codes from 1000 up are detail values
 * for extra, in blocks of ten: init 1000s, decode 1010s, operation 1020s, io 1030s and net 1040s.
 */
package com.rensabex.mediaplayer.common;

public interface PlayerErrorCode
{
    // 常规

    int ERROR_INIT = 0;

    int ERROR_DECODER = 1;

    int ERROR_IO = 2;

    int ERROR_NET = 3;

    int ERROR_OP = 4;

    // initialize

    /**
     * 库加载出现问题
     */
    int INIT_ERROR_LIB = 1000;

    int INIT_ERROR_INFO = 1001;

    int INIT_ERROR_RATE = 1002;

    int INIT_ERROR_TRACK = 1003;

    int INIT_ERROR_CHANNELS = 1004;

    int INIT_ERROR_STATES = 1005;

    int INIT_ERROR_BUFFER = 1006;

    int INIT_ERROR_TRACK_CREATE = 1007;

    int DECODE_ERROR_DECODE = 1010;
    
    int DECODE_ERROR_FAILED = 1011;

    // operation

    int OP_ERROR_SEEK = 1020;

    int OP_ERROR_SEEK_RET = 1021;

    int OP_ERROR_SET_VOLUME = 1022;

    // io

    int IO_CREATE_FILE = 1030;

    int IO_CREATE_FILE_EXCEPTION = 1031;

    // net

    int NET_ERROR_CONNECT = 1040;

    int NET_ERROR_CONNECT_REQUSET_M4ASIZE = 1041;
}
