/*
 * Thrown when the native voice detector cannot be created.
 */
package cn.gardario.oraleval.sdk;

public class VadInitException extends Exception {
}
