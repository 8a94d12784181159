/*
 * Wraps android.util.Log so that each call writes to the log only while the static isDebugMode
 * flag is true.
 */
package com.solmeno.shcp.util;

import android.util.Log;

public class Debug {
    /**
     * Public and mutable, and read on every call, so changing it takes effect at the next log
     * call.
     */
    public static boolean isDebugMode = true;


    /**
     * Gives the call form Debug.log.i(tag, message). Each level has a plain overload and one that
     * also passes a Throwable to Log.
     */
    public static class log{

        public static void i(String tag, String message){
            if(isDebugMode){
                Log.i(tag, message);
            }
        }

        public static void i(String tag, String message, Throwable err){
            if(isDebugMode){
                Log.i(tag, message, err);
            }
        }

        public static void d(String tag, String message){
            if(isDebugMode){
                Log.d(tag, message);
            }
        }

        public static void d(String tag, String message, Throwable err){
            if(isDebugMode){
                Log.d(tag, message, err);
            }
        }

        public static void v(String tag, String message){
            if(isDebugMode){
                Log.v(tag, message);
            }
        }

        public static void v(String tag, String message, Throwable err){
            if(isDebugMode){
                Log.v(tag, message, err);
            }
        }

        public static void e(String tag, String message){
            if(isDebugMode){
                Log.e(tag, message);
            }
        }

        public static void e(String tag, String message, Throwable err){
            if(isDebugMode){
                Log.e(tag, message, err);
            }
        }

        public static void w(String tag, String message){
            if(isDebugMode){
                Log.w(tag, message);
            }
        }

        public static void w(String tag, String message, Throwable err){
            if(isDebugMode){
                Log.w(tag, message, err);
            }
        }



    }
}
