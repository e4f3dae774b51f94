// Stand-in for the no-code core's tree node sent to the form designer's reference tree.
package kd.bos.nocode.utils;

public class NoCodeTreeNode {
}
