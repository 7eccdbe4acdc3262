package model;

/**
 * One promoted app: its title, icon URL and store package name.
 */
public class PromoteItem {

    private String title;
    private String icon;
    private String packageName;

    /**
     * Fields are set only here; the class has no setters.
     */
    public PromoteItem(String title, String icon, String packageName) {
        this.title = title;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
