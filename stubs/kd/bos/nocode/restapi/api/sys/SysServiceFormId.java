// Stand-in for the no-code core's system service form ids: the common form, which serves users and list configurations.
package kd.bos.nocode.restapi.api.sys;

public enum SysServiceFormId {
    COMMON("common");

    private final String name;

    SysServiceFormId(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
