// Stand-in for the platform's business event: its source text (JSON).
package kd.bos.bec.model;

public class KDBizEvent {
    private final String source;

    public KDBizEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
