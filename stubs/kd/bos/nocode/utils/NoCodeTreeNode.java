// Stand-in for the platform's no code tree node.
package kd.bos.nocode.utils;

public class NoCodeTreeNode {
}
