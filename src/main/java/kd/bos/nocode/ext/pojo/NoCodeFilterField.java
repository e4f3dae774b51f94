package kd.bos.nocode.ext.pojo;

import java.io.Serializable;

/**
 * A filter field of a displayed property.
 */
public class NoCodeFilterField implements Serializable {

    /**
     * Changing this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 5534186719826315709L;
}
