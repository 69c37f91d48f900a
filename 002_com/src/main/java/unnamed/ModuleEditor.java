/*
 * Contract for a module editor that validates, loads, collects values, and exposes its tables and
 * status fields.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;

public interface ModuleEditor {
    boolean validateInput();

    HashMap<String, Object> collectValues(HashMap<String, Object> values, int index);

    void loadFrom(int index);

    void unload(int index);

    int getTabIndex();

    List<? extends JTable> getTables();

    List<Operand> getStatusFields();
}
