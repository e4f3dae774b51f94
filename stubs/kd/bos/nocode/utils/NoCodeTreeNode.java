// Stand-in for the no-code core's tree node sent to the form designer's reference tree: a form's number and caption.
package kd.bos.nocode.utils;

public class NoCodeTreeNode {
    private final String id;
    private final String text;

    public NoCodeTreeNode(String id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public String toString() {
        return id + " " + text;
    }
}
