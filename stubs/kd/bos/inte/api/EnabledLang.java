// Stand-in for the platform's enabled lang.
package kd.bos.inte.api;

public class EnabledLang {
}
