// Stand-in for okio's Buffer (obfuscated as j.e_2): a circular list of segments and its size.
package j;

public class e_2 {
    /** Head segment. */
    public r j_3;
    /** Bytes held. */
    public long k;
}
