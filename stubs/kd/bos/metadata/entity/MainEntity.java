// Stand-in for the platform's designer main (root) entity: its runtime type is a main entity type.
package kd.bos.metadata.entity;

import kd.bos.entity.MainEntityType;

public class MainEntity extends Entity {
    @Override
    protected MainEntityType createDataEntityType() {
        return new MainEntityType();
    }
}
