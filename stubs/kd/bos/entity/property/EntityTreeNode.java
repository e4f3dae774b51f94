// Stand-in for the platform's entity tree node.
package kd.bos.entity.property;

public class EntityTreeNode {
}
