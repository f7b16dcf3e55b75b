/*
 * A singly linked node holding one value and its kind; next starts null.
 */
package support;

/** One value in a ValueHolder's chain. */
public class ValueNode {
    public final int kind;
    public final boolean unconditional;
    public Object value;
    public ValueNode next;

    public ValueNode(int kind, boolean unconditional) {
        this.kind = kind;
        this.unconditional = unconditional;
    }
}
