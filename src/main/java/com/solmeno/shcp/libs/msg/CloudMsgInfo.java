/*
 * Empty class with no fields or methods.
 */
package com.solmeno.shcp.libs.msg;

public class CloudMsgInfo {
}
