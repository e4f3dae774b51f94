// Stand-in for the platform's func perm item enum.
package kd.bos.nocode.utils;

public enum FuncPermItemEnum {
}
