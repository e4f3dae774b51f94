// Stand-in for the platform's contract of a multi-language text: a map of language code to text.
package kd.bos.dataentity.entity;

import java.util.Map;

public interface ILocaleString extends ILocaleValue, Map<String, String> {
}
