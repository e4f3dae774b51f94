// Stand-in for the no-code core's approval decision option: a number and a name.
package kd.bos.nocode.restapi.api.model;

import java.io.Serializable;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

public class DecisionOption implements Serializable {
    private static final long serialVersionUID = 1L;
    private String number;
    private String name;

    @SimplePropertyAttribute(name = "number")
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @SimplePropertyAttribute(name = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
