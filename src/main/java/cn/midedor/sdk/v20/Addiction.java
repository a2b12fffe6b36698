/*
 * Holds one global flag that any code can read or set.
 */
package cn.midedor.sdk.v20;

public class Addiction
{
    public static boolean status;
}
