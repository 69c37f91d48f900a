/*
 * Plain data holder for project metadata, item groups and keywords. The references start as null
 * and count starts at zero.
 */
package unnamed;

public class ProjectInfo {
    public String title;
    public String author;
    public String version;
    public String description;

    public ItemGroup[] sections;
    public String[] keywords;
    public int count;

    public ProjectInfo() {
        return;
    }
}
