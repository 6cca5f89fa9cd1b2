package com.peltanex.printer;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class PrinterResponseParser {
    private static final byte[] HEADER = new byte[] { 0x1B, 0x42, 0x1B, 0x2A, 0x72, 0x42, 0x00 };
       
    public static int codeToIndex(byte code) {
	    int temp = 0;
	    switch(code){
	    case '%': temp = 10; break;
	    case '\'': temp = 11; break;
	    case ')': temp = 12; break;
	    case '+': temp = 13; break;
	    case '-': temp = 14; break;
	    case '/': temp = 15; break;
	    case '\u000f': temp = 7; break;
	    case '!': temp = 8; break;
	    case '#': temp = 9; break;
	    default: temp = 0; break;
	    }
	    return temp;
	}
    
    //returning 1 only when the byte pattern matches
    public static int matchesHeader (byte[] src) {
        byte[] header = new byte[] { 0x1B, 0x1D, 0x03, 0x00, 0x00, 0x00, 0x01 };
                
        int match_len = 0;
        
                      
        for (int i=0;i<src.length;++i) {
            if (match_len==0 && ((src[i] & 1)==0)) continue;
                  
            if ( src[i] == header[0] && match_len == 0) match_len = 1;
            else if ( src[i] == header[1] && 1 == match_len) match_len = 2;
            else if ( src[i] == header[2] && 2 == match_len) match_len = 3;
            else if ( src[i] == header[3] && 3 == match_len) match_len = 4;
            else if ( src[i] == header[4] && 4 == match_len) match_len = 5;
            else if ( src[i] == header[5] && 5 == match_len) match_len = 6;
            else if ( src[i] == header[6] && 6 == match_len) return 1;
            else {
                if (match_len == 0) break;
                match_len = (src[i] == header[0]) ? 1 : 0;
            }
        }
        
        return 0;
    }

    public static int getOffsetForLevel (final byte[] response,int startOffset) {
        int maxLevel = (response[0] & 0xFF)>>6;
        switch (maxLevel) {
        case 2:
            return startOffset+5000;
        case 1:
            return startOffset+10000;
        case 0:
            return startOffset+20000;
        default:
            return startOffset;
        }
    }

    public static Map parseModelVersion (String modelVersion) {
        Map result = new HashMap();
        
        if (modelVersion.indexOf("Ver") != -1) {
            final int verPos = modelVersion.indexOf("Ver");
            result.put("ModelName",
                                modelVersion.substring(0,verPos));
            result.put("FirmwareVersion",
                                modelVersion.substring(verPos+"Ver".length()));
        }
        else {
            result.put("ModelName",modelVersion);
            result.put("FirmwareVersion","");
        }
        
        return result;
    }

    public static void applyStatusFlags(PrinterStatus status) {
        status.coverOpen = false;
        status.statusChecked = false;
        status.printState = 0;
        status.offline = false;
        status.paperEmpty = false;

        if ((status.buffer[0] & 8) == 8) status.offline = true;
        if ((status.buffer[0] & 32) == 32) status.coverOpen = true;
        if ((status.buffer[2] & 12) == 12) status.paperEmpty = true;
    }

    public static void applyStatusByName (PrinterStatus status, String errorName) {
		status.bytesRead = 1;
		status.coverOpen = false;
		status.statusChecked = false;
		status.printState = 0;
		status.offline = false;
		status.paperEmpty = false;

		if(true == errorName.equals("PaperEmpty") && (status.buffer[0] & 0x60) == 0x60) {
			status.offline = true;
			status.paperEmpty = true;
		} else if(true == errorName.equals("CoverOpen") && (status.buffer[0] & 0x4) == 0x4) {
			status.offline = true;
			status.coverOpen = true;
		} else if(true == errorName.equals("Online/CashDrawer") && (status.buffer[0] & 0x8) == 0x8) {
			status.offline = true;
		}
	}


public static byte[] getStatusRequest() {
    return new byte[] { 0x1B, 0x1D };
	}
     
    // start is always compared as 4 bytes and end as 2 bytes
    public static byte[] extractBetween(final byte[] src,byte[] start,byte[] end) {        
        int startIndex = -1;
        int endIndex = -1;
        byte[] thisStart = new byte[4];
        byte[] thisEnd = new byte[2];
                
        for (int i=0;i<src.length-4+1;++i) {
            System.arraycopy(src, i, thisStart, 0, thisStart.length);
            if (Arrays.equals(thisStart, start)) {
                startIndex = i;
                break;
            }
        }
        
        for (int i=startIndex+4;i<src.length-2+1;++i) {
            System.arraycopy(src, i, thisEnd, 0, thisEnd.length);
            if (Arrays.equals(thisEnd, end)) {
                endIndex = i;
                break;
            }
        }
        
        byte[] result = null;
        
        if (startIndex >= 0 && endIndex >= 0) {
            result = new byte[endIndex-startIndex-4];
            System.arraycopy(src, startIndex+4, result, 0, endIndex-startIndex-4);
        }
        
        return result;        
    }
    
    public static String getModelPrefix() {
        return "SM-";
    }
    
    public static Map parseModelInfo(byte[] response) {
        Map result = new HashMap();
        
        result.put(ResponseKey.MODEL_NAME.toString(), "");
        result.put(ResponseKey.FW_VERSION.toString(), "");
        
        String modelVersion = "";
        
        try {
           modelVersion = new String(response,"UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            result.put(ResponseKey.MODEL_NAME.toString(), "");
            result.put(ResponseKey.FW_VERSION.toString(), "");
            modelVersion = "";
        }
        
        if (modelVersion.indexOf("Ver") != -1) {
            final int verPos = modelVersion.indexOf("Ver");
            result.put(ResponseKey.MODEL_NAME.toString(),
                                modelVersion.substring(0,verPos));
            result.put(ResponseKey.FW_VERSION.toString(),
                                modelVersion.substring(verPos+"Ver".length()));
        }
        else {
            result.put(ResponseKey.MODEL_NAME.toString(), modelVersion);
            result.put(ResponseKey.FW_VERSION.toString(), "");
        }
        
        return result;
    }

    public static byte[] getQueryCommand() {
        return new byte[] { 0x10, 0x04, 0x04};
    }

    /** Apply basic status flags to PrinterStatus. */
    public static void applyBasicStatus(PrinterStatus status) {
        status.bytesRead = 1;
        status.coverOpen = false;
        status.statusChecked = false;
        status.printState = 0;
        status.offline = false;
        status.paperEmpty = false;
        if ((status.buffer[0] & 1) == 1) {
            status.offline = true;
            status.paperEmpty = true;
        }
        if ((status.buffer[0] & 4) == 4) {
            status.offline = true;
        }
        if ((status.buffer[0] & 2) == 2) {
            status.offline = true;
            status.coverOpen = true;
        }
    }

    /** Apply extended status flags to PrinterStatus. */
    public static void applyExtendedStatus(PrinterStatus status) {
        status.coverOpen = ((status.buffer[2] & 32) != 0);
        status.offline = ((status.buffer[2] & 8) != 0);
        status.paperEmpty = ((status.buffer[5] & 8) != 0);
        status.statusChecked = (status.bytesRead >= 9);

        status.printState = ((status.buffer[7] & 64) >> 2) | ((status.buffer[7] & 32) >> 2)
                |((status.buffer[7] & 8) >> 1) | ((status.buffer[7] & 4) >> 1) | ((status.buffer[7] & 2) >> 1);

    }

}
