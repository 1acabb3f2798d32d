// Stand-in for okio's Timeout (obfuscated as j.w): no deadline.
package j;

public class w {
}
