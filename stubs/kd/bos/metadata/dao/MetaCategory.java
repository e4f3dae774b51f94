// Stand-in for the platform's kinds of designer metadata documents.
package kd.bos.metadata.dao;

public enum MetaCategory {
    Form,
    Entity
}
