// Stand-in for the platform's change data.
package kd.bos.entity.datamodel.events;

public class ChangeData {
}
