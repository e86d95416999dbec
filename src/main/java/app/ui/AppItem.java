package app.ui;

/**
 * One installed app as the list shows it.
 */
public final class AppItem {
    /**
     * Filled by DelayedRunnable; size, date and status are display strings, not raw values.
     */
    public String name;
    public String packageName;
    public String version;
    public String size;
    public String date;
    public String status;
    public boolean suspended;
    public boolean hidden;
}
