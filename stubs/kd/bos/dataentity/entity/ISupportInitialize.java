// Stand-in for the platform's contract of a bean told when its loading begins and ends.
package kd.bos.dataentity.entity;

public interface ISupportInitialize {
    void beginInit();

    void endInit();

    boolean isInitialized();
}
