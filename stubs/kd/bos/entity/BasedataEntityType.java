// Stand-in for the platform's runtime type of basedata (referenced master data such as users or attachments).
package kd.bos.entity;

public class BasedataEntityType extends MainEntityType {
}
