// Stand-in for the no-code core's function permission items; the id is the item's name.
package kd.bos.nocode.utils;

public enum FuncPermItemEnum {
    view, input, edit;

    public String getId() {
        return name();
    }
}
