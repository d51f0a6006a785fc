/*
 * Shows a non-modal dialog with three tabs through which the user picks one pathway. In the KEGG
 * and Reactome tabs the user either picks a title from a list or types an ID; in the custom tab
 * the user picks a network file from disk. The constructor takes per-organism pathway lists, finds
 * the current organism's list in each, and builds one panel per tab. In the KEGG and Reactome
 * tabs, a selector combo switches a CardLayout between the title list and the ID field. Button
 * clicks reach actionPerformed, which records the database and the code or file, copies the code
 * to the caller's label if there is one, and disposes the dialog; callers read the outcome through
 * the getters.
 */
package org.cytoscape.rene;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class GuiSelectorTab extends JDialog implements ActionListener, ItemListener {
    //Attributes
    private String myOrganismREAD = null;
    private String myOrganismKEGG = null;
    private String myOrganismNCBI = null;
    private JPanel myPanel1 = null;
    private JPanel myPanel2 = null;
    private JPanel myPanel3 = null;
    /**
     * CardLayout holders whose two cards are keyed by the selector strings below.
     */
    private JPanel cardsKEGG, cardsREACTOME, cardsCUSTOM;
    private JComboBox selectionComboKEGG = null, selectionComboREACTOME = null;
    private JComboBox comboPathwayKEGG = null, comboPathwayREACTOME = null;
    private JTextField textFieldKEGG = null, textFieldREACTOME = null;
    private JButton yesButtonKEGG = null, yesButtonREACTOME = null, yesButtonCUSTOM = null, noButton = null;
    /**
     * Set only when the file chooser is approved in the custom tab.
     */
    private File chosenPathwayCUSTOM;
    private JTextField customColumnTextField = null;
    private JLabel CustomColumnLabel;
    /**
     * Text of the attribute field at the moment a custom file is approved; otherwise stays null.
     */
    private String CustomColumnString=null;
    /**
     * These strings serve both as selector items and as CardLayout card names, so itemStateChanged
     * can pass the chosen item straight to show(); changing one text changes both roles.
     */
    static final String TEXTPANELKEGG = "typing the KEGG ID (i.e., hsa04210 for Apoptosis) ->";
    static final String TEXTPANELREACTOME = "typing the REACTOME ID (i.e., 4861059 for Apoptosis) ->";
    static final String COMBOPANEL = "choosing the pathway Title ->";
    /**
     * Holds "KEGG", "REACTOME", "CUSTOM" or "NO_CHOICE" once a button decides, and stays null
     * before that.
     */
    protected String chosenPathwayCode = null;
    protected String chosenPathwayDB = null;
    /**
     * The current organism's entries; each map carries a "description" shown in the list and a
     * "code" returned to the caller.
     */
    private List<Map<String, String>> listKeggPathways = null;
    private List<Map<String, String>> listReactomePathways = null;
    /**
     * Each element maps an organism name to its pathway entries, as GuiSelectorTabTask builds
     * them.
     */
    private List<Map<String, List<Map<String, String>>>> totalListKeggPathways = null;
    private List<Map<String, List<Map<String, String>>>> totalListReactomePathways = null;
    /**
     * May be null, in which case the choice is kept only in the fields.
     */
    private JLabel myParentLabel;
    private static final long serialVersionUID = 1L;

    //Constructors
    public GuiSelectorTab() {
    }
    
    public GuiSelectorTab(UtilOrganism ORGANISM, JLabel LABEL, List<Map<String, List<Map<String, String>>>> listPathwayKegg, List<Map<String, List<Map<String, String>>>> listPathwayReactome) {
    	myOrganismKEGG = ORGANISM.getKeggID();
    	myOrganismNCBI = ORGANISM.getNcbiID();
    	// The human-readable name is the key used to find this organism in the pathway lists, so
    	// those maps must be keyed by the same string.
    	myOrganismREAD = ORGANISM.getHumanReadable();
        myParentLabel = LABEL;
        totalListKeggPathways =listPathwayKegg;
        totalListReactomePathways = listPathwayReactome;
        CustomColumnString=null;
        System.out.println("leremie");
        JTabbedPane tabbedPane = new JTabbedPane() {
                private static final long serialVersionUID = 1L;

            // change getPreferredSize 
            public Dimension getPreferredSize() {
                // Fixes the tab area at 550 by 250 whatever the content, so pack() sizes the
                // dialog around it.
                Dimension size = super.getPreferredSize();
                size.width = 550;
                size.height = 250;
                return size;
            }
        };

        this.getContentPane().add(tabbedPane, BorderLayout.CENTER);

        ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage ("middle.gif"));
        
        // The panel builders read myOrganismREAD and the total lists, so they must run after the
        // fields above are set. Each builder also adds its panel to the dialog, and addTab below
        // moves the panel into its tab, since a Swing component has only one parent.
        myPanelCreate1();
        myPanelCreate2();
        myPanelCreate3();
        
        tabbedPane.addTab("KEGG", icon, myPanel1, "KEGG");
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);

        tabbedPane.addTab("REACTOME", icon, myPanel2, "REACTOME");
        
        tabbedPane.addTab("CUSTOM", icon, myPanel3, "CUSTOM");
        // Index 0 (KEGG) gets Alt+1 and index 1 (REACTOME) gets Alt+2; the CUSTOM tab at index 2
        // has no mnemonic.
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);

        //Add the tabbed pane to this panel.
        add(tabbedPane);
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        pack();
        // The dialog is non-modal, so the constructor returns while it is still open; the getters
        // hold a choice only after a button has been pressed.
        setVisible(true);
    }
    
    /**
     * A one-by-one GridLayout stretches the label over the whole panel, and its centre alignment
     * keeps the text in the middle.
     */
    protected JComponent makeTextPanel(String text) {
        JPanel panel = new JPanel(false);
        JLabel filler = new JLabel(text);
        filler.setHorizontalAlignment(JLabel.CENTER);
        panel.setLayout(new GridLayout(1, 1));
        panel.add(filler);
        return panel;
    }

    /**
     * getResource resolves a relative path against this class's package; when nothing is found it
     * prints the path to stderr and returns null.
     */
    protected static ImageIcon createImageIcon(String path) {
        URL imgURL = GuiSelectorTab.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event-dispatching thread.
     */
    private static void createAndShowGUI() {
        // The chooser for the first organism, over the lists KEGG and Reactome give for it, each
        // keyed by the organism's label as GuiSelectorTabTask keys them.
        String label = new UtilOrganism("H.Sapiens").getMyOrganismsList().get(0);
        UtilOrganism organism = new UtilOrganism(label);
        // The constructor has already shown the dialog; the close operation set here makes the
        // window's close box dispose it.
        new GuiSelectorTab(organism, null,
                Collections.singletonList(Collections.singletonMap(label, new WebServiceKegg().getListKeggPathways(organism.getKeggID()))),
                Collections.singletonList(Collections.singletonMap(label, new WebServiceReactome().getListReactomePathways(organism.getNcbiID())))
            ).setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }


    public static void main(String[] args) {
        // Schedule a job for the event-dispatching thread:
        // creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    //Turn off metal's use of bold fonts
                    UIManager.put("swing.boldMetal", Boolean.FALSE);
                    createAndShowGUI();
                }
            });
    }

    
    /**
     * Builds the custom tab. Its attribute field is read only when a file is approved, and
     * pressing Enter in it reaches actionPerformed without matching any branch.
     */
    public void myPanelCreate3() {

        myPanel3 = new JPanel();
        myPanel3.add(new JLabel("Upload your custom network"));
        myPanel3.add(new JLabel("In order to guarantee full compatibility of custom networks,"));
        myPanel3.add(new JLabel("please set the name of the attribute containing GENE SYMBOL references:"));
        customColumnTextField = new JTextField(20);
        customColumnTextField.addActionListener(this);

        myPanel3.add(customColumnTextField);
        myPanel3.add(new JLabel("Then, click the \"Load File\" button and choose your custom network."));

        yesButtonCUSTOM = new JButton("Load File!");

        yesButtonCUSTOM.addActionListener(this);
        
        noButton = new JButton("Close!");
        noButton.addActionListener(this);

        // The panel keeps JPanel's default FlowLayout, which ignores the "Last" constraint, so
        // components appear in the order they are added.
        myPanel3.add(yesButtonCUSTOM, "Last");
        myPanel3.add(noButton, "Last");
        
        add(myPanel3);
        pack();
        setVisible(true);

    }
    
    public void myPanelCreate2() {

        // Every map is scanned, so when several carry this organism, the last one wins; for
        // example, after two task runs the second list is used. Some map must carry the key, or
        // the list stays null and size() below fails.
        for(Map<String, List<Map<String, String>>> pathway:totalListReactomePathways)
        {
            if (pathway.containsKey(myOrganismREAD))
                listReactomePathways = pathway.get(myOrganismREAD);
        }
        // Titles appear in list order; the code is later found by title text, not by position.
        String[] comboChoice= new String[listReactomePathways.size()];
        for(int i=0; i<listReactomePathways.size(); i++)
        {
            comboChoice[i]=listReactomePathways.get(i).get("description");
        }
        myPanel2 = new JPanel();
        myPanel2.add(new JLabel("Choose the Reactome pathway " + "(Organism=" + myOrganismNCBI + ") "+" by:"));
        // Now we have the choice
        JPanel comboBoxPane = new JPanel();
        // The selector's first item and the first card added to cardsREACTOME both refer to the
        // title list, so the view shown at start matches the selector.
        String[] comboBoxItems = { COMBOPANEL, TEXTPANELREACTOME };
        selectionComboREACTOME = new JComboBox(comboBoxItems);
        selectionComboREACTOME.addItemListener(this);
        selectionComboREACTOME.setVisible(true);
        comboBoxPane.add(selectionComboREACTOME);

        
        comboPathwayREACTOME = new JComboBox(comboChoice);
        // Selecting index 0 needs at least one pathway in the organism's list.
        comboPathwayREACTOME.setSelectedIndex(0);
        comboPathwayREACTOME.addActionListener(this);

        JPanel card2 = new JPanel();
        card2.add(comboPathwayREACTOME);
        textFieldREACTOME = new JTextField(20);
        textFieldREACTOME.addActionListener(this);
        
        JPanel card3 = new JPanel();
        card3.add(textFieldREACTOME);
        
        yesButtonREACTOME = new JButton("Search!");
        yesButtonREACTOME.addActionListener(this);
        
        // Each builder overwrites noButton, so after the constructor it refers to the custom tab's
        // button.
        noButton = new JButton("Close!");
        noButton.addActionListener(this);

        card2.setVisible(true);
        card3.setVisible(true);
        //Create the panel that contains the "cards".
        cardsREACTOME = new JPanel(new CardLayout());

        cardsREACTOME.add(card2, COMBOPANEL);
        cardsREACTOME.add(card3, TEXTPANELREACTOME);

        // FlowLayout ignores both "First" and BorderLayout.CENTER here as well; order of adding
        // sets the layout.
        myPanel2.add(selectionComboREACTOME, "First");
        myPanel2.add(cardsREACTOME, BorderLayout.CENTER);
        myPanel2.add(yesButtonREACTOME, "Last");
        myPanel2.add(noButton, "Last");
        
        add(myPanel2);
        pack();
        setVisible(true);

    }
    
    /**
     * Same steps as myPanelCreate2, over the KEGG lists and the KEGG identifier in the heading.
     */
    public void myPanelCreate1() {

        for(Map<String, List<Map<String, String>>> pathway:totalListKeggPathways)
        {
            if (pathway.containsKey(myOrganismREAD))
                listKeggPathways = pathway.get(myOrganismREAD);
        }
        String[] comboChoice= new String[listKeggPathways.size()];
        for(int i=0; i<listKeggPathways.size(); i++)
        {
            comboChoice[i]=listKeggPathways.get(i).get("description");
        }
        myPanel1 = new JPanel();
        myPanel1.add(new JLabel("Choose the Kegg pathway " + "(Organism=" + myOrganismKEGG + ") "+" by:"));
        // Now we have the choice
        JPanel comboBoxPane = new JPanel();
        String[] comboBoxItems = { COMBOPANEL, TEXTPANELKEGG };
        selectionComboKEGG = new JComboBox(comboBoxItems);
        selectionComboKEGG.addItemListener(this);
        selectionComboKEGG.setVisible(true);
        comboBoxPane.add(selectionComboKEGG);

        
        comboPathwayKEGG = new JComboBox(comboChoice);
        comboPathwayKEGG.setSelectedIndex(0);
        comboPathwayKEGG.addActionListener(this);

        JPanel card2 = new JPanel();
        card2.add(comboPathwayKEGG);
        textFieldKEGG = new JTextField(20);
        textFieldKEGG.addActionListener(this);
        
        JPanel card3 = new JPanel();
        card3.add(textFieldKEGG);
        
        yesButtonKEGG = new JButton("Search!");
        yesButtonKEGG.addActionListener(this);
        
        noButton = new JButton("Close!");
        noButton.addActionListener(this);

        card2.setVisible(true);
        card3.setVisible(true);
        //Create the panel that contains the "cards".
        cardsKEGG = new JPanel(new CardLayout());

        cardsKEGG.add(card2, COMBOPANEL);
        cardsKEGG.add(card3, TEXTPANELKEGG);

        myPanel1.add(selectionComboKEGG, "First");
        myPanel1.add(cardsKEGG, BorderLayout.CENTER);
        myPanel1.add(yesButtonKEGG, "Last");
        myPanel1.add(noButton, "Last");
        
        add(myPanel1);
        pack();
        setVisible(true);

    }
    
    public void itemStateChanged(ItemEvent evt) {
        // only switch the cards belonging to the combo that fired the event
        if (evt.getSource() == selectionComboKEGG) {
            // A change fires a DESELECTED event for the old item and then a SELECTED one for the
            // new, and each shows its item's card, so the new card is left on top.
            CardLayout cl1 = (CardLayout) (cardsKEGG.getLayout());
            cl1.show(cardsKEGG, (String) evt.getItem());
        }
        
        if (evt.getSource() == selectionComboREACTOME) {
            CardLayout cl2 = (CardLayout) (cardsREACTOME.getLayout());
            cl2.show(cardsREACTOME, (String) evt.getItem());
        }
    }

    /**
     * Dispatches by event source. The ID fields and title combos also send events here but match
     * no branch, so only button clicks change the result.
     */
    public void actionPerformed(ActionEvent e) {
        if (yesButtonKEGG == e.getSource()){
        	chosenPathwayDB="KEGG";
            // The selector always holds one of its two items, so exactly one branch runs; a typed
            // ID is taken as entered, without checking it against the list.
            if (selectionComboKEGG.getSelectedItem().equals(TEXTPANELKEGG)) {
                chosenPathwayCode = textFieldKEGG.getText();
                if(myParentLabel!=null)
                    myParentLabel.setText(chosenPathwayCode);
                System.err.println("User chose TEXT1." + " - " + chosenPathwayCode+ "\t DB: "+chosenPathwayDB);
            }else if (selectionComboKEGG.getSelectedItem().equals(COMBOPANEL)) {
                // The title comes from a combo built from the same list, so a match exists; with
                // duplicate titles the first entry's code is returned.
                chosenPathwayCode = searchKeggCode((String)comboPathwayKEGG.getSelectedItem());
                if(myParentLabel!=null)
                    myParentLabel.setText(chosenPathwayCode);
                System.err.println("User chose Combo2." + " - " +  chosenPathwayCode+ "\t DB: "+chosenPathwayDB);
            }
            dispose();
            setVisible(false);
        }

        // If the chooser is cancelled, DB, code and file keep their previous values (null on a
        // fresh dialog), yet the dialog still closes.
        if (yesButtonCUSTOM == e.getSource()) {
                int returnVal;

                JFileChooser fc = new JFileChooser();
                //Handle open button action.
                returnVal = fc.showOpenDialog(this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    
                    chosenPathwayDB="CUSTOM";
                    // For custom networks the code is the bare file name; the full path is kept in
                    // chosenPathwayCUSTOM.
                    chosenPathwayCode=file.getName();
                    chosenPathwayCUSTOM=file;
                    if(myParentLabel!=null)
                        myParentLabel.setText(file.getName());
                
                    CustomColumnString = customColumnTextField.getText();
                    System.out.println("iltesto \u00e8 : ###" + CustomColumnString+ "###");
                }
                
                dispose();
                setVisible(false);
        }
        
        if (yesButtonREACTOME == e.getSource()){
        	chosenPathwayDB="REACTOME";
            if (selectionComboREACTOME.getSelectedItem().equals(TEXTPANELREACTOME)) {
                chosenPathwayCode = textFieldREACTOME.getText();
                if(myParentLabel!=null)
                    myParentLabel.setText(chosenPathwayCode);
                System.err.println("User chose TEXT3." + " - " + chosenPathwayCode+ "\t DB: "+chosenPathwayDB);
            }else if (selectionComboREACTOME.getSelectedItem().
                    equals(COMBOPANEL)) {
                chosenPathwayCode = searchReactomeCode((String)comboPathwayREACTOME.getSelectedItem());
                if(myParentLabel!=null)
                    myParentLabel.setText(chosenPathwayCode);
                System.err.println("User chose Combo4." + " - " +  chosenPathwayCode+ "\t DB: "+chosenPathwayDB);
            }
            dispose();
            setVisible(false);
        } 
        
        // every tab has its own "Close!" button, while noButton only holds the last one created
        if (noButton == e.getSource()
                || (e.getSource() instanceof JButton && "Close!".equals(((JButton) e.getSource()).getText()))){
            System.err.println("User chose no.");
        	// Both fields get "NO_CHOICE" so callers can tell a Close click from a pick; closing
        	// through the window frame skips this method and leaves them null.
        	chosenPathwayDB="NO_CHOICE";
        	chosenPathwayCode="NO_CHOICE";
        	setVisible(false);
			dispose();
        }
    }
    
    /**
     * Linear scan that returns the first entry whose description equals the title, or null if none
     * does; for example, entries titled A and B with codes c1 and c2 turn "B" into c2.
     */
    private String searchKeggCode(String KEGGTITLE){ 

        for (int i=0;i<listKeggPathways.size();i++)
            if(listKeggPathways.get(i).get("description").equals(KEGGTITLE))
                return listKeggPathways.get(i).get("code");
        
        return null;
    }
    
    private String searchReactomeCode(String REACTOMETITLE){ 

        for (int i=0;i<listReactomePathways.size();i++)
            if(listReactomePathways.get(i).get("description").equals(REACTOMETITLE))
                return listReactomePathways.get(i).get("code");
        
        return null;
    }
    
    /**
     * Null until a button has decided; see chosenPathwayCode for the possible values.
     */
    public String getChosenPathwayCode() {
        return chosenPathwayCode;
    }
    
    public String getChosenPathwayDB() {
        return chosenPathwayDB;
    }
    /**
     * Non-null only after a custom file was approved.
     */
    public File getChosenPathwayFile() {
        return chosenPathwayCUSTOM;
    }
    
    public String getCustomNetworkField() {
        return CustomColumnString;
    }
}
