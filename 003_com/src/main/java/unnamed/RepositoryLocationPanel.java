/*
 * Shows a four-row repository checklist and decides whether a folder typed into a text field is a
 * usable repository location. The constructor builds the labels once. Each validateLocation call
 * then rebuilds all four rows from a RepositoryStatus for the folder and returns whether the
 * location may be used. One case is an existing repository that checks out. The other is a new
 * location whose status reports no parent, child or error.
 */
package unnamed;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RepositoryLocationPanel
extends JPanel
{
    /**
     * The icons are static, so every panel shares one copy of each; every row shows pending, valid
     * or invalid.
     */
    private static final ImageIcon pendingIcon =
        new ImageIcon( ResourceLoader.loadImageResource("apps/images/versioncontrol/bullet_pending.png") );
    private static final ImageIcon validIcon =
        new ImageIcon( ResourceLoader.loadImageResource("apps/images/versioncontrol/bullet_valid.png") );
    private static final ImageIcon invalidIcon =
        new ImageIcon( ResourceLoader.loadImageResource("apps/images/versioncontrol/bullet_invalid.png") );

    private JLabel baseLabel;
    /**
     * Texts for the base row, one per outcome that validateLocation can choose.
     */
    private String pendingText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_PENDING");
    private String invalidExistingText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_INVALID_EXISTING");
    private String validExistingText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_VALID_EXISTING");
    private String validNewText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_VALID_NEW");

    /**
     * Only the valid or invalid text of each of the next three rows is ever shown.
     */
    private JLabel rootLabel;
    private String rootValidText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_ROOT_VALID");
    private String rootInvalidText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_ROOT_INVALID");

    private JLabel parentLabel;
    private String parentValidText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_PARENT_VALID");
    private String parentInvalidText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_PARENT_INVALID");

    private JLabel childLabel;
    private String childValidText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_CHILD_VALID");
    private String childInvalidText =
        ResourceLoader.getBundleString("apps/uilabels/AdcVersionControl", "LOC_CHILD_INVALID");


    public RepositoryLocationPanel()
    {
        // GridLayout(0, 1) gives one column and as many rows as components, so the four labels
        // stack in the order they are added below.
        super( new GridLayout(0, 1) );
        setBorder( BorderFactory.createTitledBorder("Repository Checklist") );

        baseLabel = new JLabel();
        baseLabel.setName( "baseLabel" );

        rootLabel = new JLabel();
        rootLabel.setName( "rootLabel" );

        parentLabel = new JLabel();
        parentLabel.setName( "parentLabel" );

        childLabel = new JLabel();
        childLabel.setName( "childLabel" );

        add( baseLabel );
        add( rootLabel );
        add( parentLabel );
        add( childLabel );
    }


    /**
     * Returns true only when the folder is an existing repository that passes isValidRepository,
     * or a new location whose status has no error. It may rewrite the field's text when a '.git'
     * folder was chosen.
     */
    public boolean validateLocation(
        JTextField aFolderField)
    {
        final String folderPath = aFolderField.getText();
        boolean isValid = false;

        // Defaults cover the empty field: the base row stays pending, the other three rows show
        // valid, and the method returns false.
        String baseLabelText = pendingText;
        String rootLabelText = rootValidText;
        String parentLabelText = parentValidText;
        String childLabelText = childValidText;

        ImageIcon baseLabelIcon = pendingIcon;
        ImageIcon rootLabelIcon = validIcon;
        ImageIcon parentLabelIcon = validIcon;
        ImageIcon childLabelIcon = validIcon;

        if ( folderPath.length() > 0 )
        {
            File folder = new File( folderPath );

            // If user selected the .git folder, let them know that the repository location
            // needs to refer to its parent folder.
            if ( folder.getName().equalsIgnoreCase(".git") )
            {
                JOptionPane.showMessageDialog(
                    this,
                    "You selected a '.git' folder for the Repository Location, but the\n" +
                    "the system needs to refer to the parent folder instead.\n\n" +
                    "The system will automatically select the parent folder.",
                        "Repository Location Changed",
                        JOptionPane.INFORMATION_MESSAGE
                );

                // Moves up one level, so "/work/proj/.git" becomes "/work/proj" before the status
                // lookup.
                folder = folder.getParentFile();

                // Set the location field so the rest of validate/use code is operating on the proper location.
                aFolderField.setText(folder.getPath());
            }

            // A null status marks only the root row invalid, and the base row stays pending.
            final RepositoryStatus status = RepositoryFactory.getStatus(folder);

            if ( status == null )
            {
                rootLabelText = rootInvalidText;
                rootLabelIcon = invalidIcon;
            }
            else if ( status.hasParentRepository() || status.hasChildRepository() )
            {
                if ( status.hasParentRepository() )
                {
                    parentLabelText = parentInvalidText;
                    parentLabelIcon = invalidIcon;
                }
                if ( status.hasChildRepository() )
                {
                    childLabelText = childInvalidText;
                    childLabelIcon = invalidIcon;
                }
            }
            else if ( status.isExistingRepository() )
            {
                // Verify that the existing location does indeed have a valid repo.
                if ( !RepositoryFactory.isValidRepository(folder.getPath()) )
                {
                    baseLabelText = invalidExistingText;
                    baseLabelIcon = invalidIcon;
                }
                else
                {
                    isValid = true;

                    baseLabelText = validExistingText;
                    baseLabelIcon = validIcon;
                }
            }
            else if ( !status.hasError() )
            {
                isValid = true;

                baseLabelText = validNewText;
                baseLabelIcon = validIcon;
            }
        }

        // All four rows are rewritten on every call, so no state from an earlier check is left on
        // screen.
        baseLabel.setText( baseLabelText );
        baseLabel.setIcon( baseLabelIcon );

        rootLabel.setText( rootLabelText );
        rootLabel.setIcon( rootLabelIcon );

        parentLabel.setText( parentLabelText );
        parentLabel.setIcon( parentLabelIcon );

        childLabel.setText( childLabelText );
        childLabel.setIcon( childLabelIcon );

        return isValid;
    }
}
