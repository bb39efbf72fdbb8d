/* Stand-in for PermissionsEx's PermissionUser: a prefix and a suffix, empty until set. */
package ru.tehkode.permissions;

public class PermissionUser {
    private String prefix = "";
    private String suffix = "";

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
