// Stand-in for the platform's workflow process model: id, name, the form it runs on and its design data.
package kd.bos.workflow.api.model;

public class ProcessModel {
    private Long id;
    private String name;
    private String entityNumber;
    private String data;

    public ProcessModel(Long id, String name, String entityNumber, String data) {
        this.id = id;
        this.name = name;
        this.entityNumber = entityNumber;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getData() {
        return data;
    }
}
