// Stand-in for the platform's entity item types.
package kd.bos.entity;

public class EntityItemTypes {
}
