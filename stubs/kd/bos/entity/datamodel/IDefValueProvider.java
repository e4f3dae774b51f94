// Stand-in for the platform's provider of a form's default values; a model that has one lets the no-code calculator fill defaults.
package kd.bos.entity.datamodel;

public interface IDefValueProvider {
}
