/*
 * Plain holder for a label and its item strings. Both fields are public and start as null.
 */
package unnamed;

public class ItemGroup {
    public String label;
    public String[] items;

    public ItemGroup() {
        return;
    }
}
