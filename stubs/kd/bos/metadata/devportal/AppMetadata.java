// Stand-in for the platform's app metadata: its id and its menus, in a mutable list.
package kd.bos.metadata.devportal;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.devportal.AppMenuElement;

public class AppMetadata {
    private String id;
    private final List<AppMenuElement> appMenus = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<AppMenuElement> getAppMenus() {
        return appMenus;
    }
}
