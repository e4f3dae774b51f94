// Stand-in for the platform's lang.
package kd.bos.lang;

public enum Lang {
}
