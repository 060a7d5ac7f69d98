/*
 * Shows an account's entitlements as a read-only, single-selection Swing table with three columns
 * whose headers come from the panel's resource bundle, and lets callers read back the chosen
 * entitlement. setAccount builds a new inner model from the account's entitlement list, selects
 * the entitlement the account already marks as selected, and widens columns and rows to fit the
 * rendered cells. The model and the accessor methods share the fLicenses list, which only the
 * model constructor fills, so table row indexes are positions in that list. Key bindings make
 * Enter run the supplied next-panel action and make Tab leave the table.
 */
package com.mathworks.instwiz;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instwiz.actions.DoNothingAction;
import com.mathworks.instwiz.actions.FocusNextComponentAction;
import com.mathworks.instwiz.actions.FocusPreviousComponentAction;
import com.mathworks.mlwebservices.Account;
import com.mathworks.mlwebservices.mwaws.MWAEntitlement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class LicenseTable extends JTable {
    /**
     * Maps each column index 0 to 2 to its header label; its size is the model's column count, and
     * getValueAt picks cell content by comparing these labels, ignoring case, with the three label
     * fields.
     */
    private final Map<Integer, String> fColumnMap = new HashMap<Integer, String>();
    private Account fAccount;
    /**
     * Entitlements of the last loaded account; assigned only when a LicenseTableModel is built,
     * then read by row index in the model and in the accessors.
     */
    private List<MWAEntitlement> fLicenses;
    private final String fLicenseNumberColumnLabel;
    private final String fLicenseOptionColumnLabel;
    private final String fLicenseLabelColumnLabel;
    /**
     * MessageFormat pattern for the option column, filled with the license option as argument 0
     * and the activation type as argument 1.
     */
    private final String fLicenseOptionPattern;
    /**
     * Email of the account whose entitlements the table holds; it starts empty, so the first
     * setAccount with a non-null email always builds a model.
     */
    private String currentAccountDisplayed = "";
    
    public LicenseTable(final WIPanel parent, final Account account, final Action nextPanelAction) {
        InstUtilResourceBundle resources = parent.getResources();
 
        //set columns
        fLicenseNumberColumnLabel = resources.getString("licsel.column0");
        fColumnMap.put(0, fLicenseNumberColumnLabel);

        fLicenseLabelColumnLabel = resources.getString("licsel.column1");
        fColumnMap.put(1, fLicenseLabelColumnLabel);
        
        fLicenseOptionColumnLabel = resources.getString("licsel.column2");
        fColumnMap.put(2, fLicenseOptionColumnLabel);
        
        fLicenseOptionPattern = resources.getString("licenseoption");

        // Repaints the whole table on each selection change rather than only the rows that
        // changed.
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent aE) {
                repaint();
            }

        });

        ((JLabel)getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
        
        // Only one row can be selected, so getSelectedRow in getSelectedEntitlement names the
        // single choice.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        //set our data values
        setAccount(account);
        
        // add some specific input/action mappings appropriate for this control.
        InputMap im = getInputMap();
        ActionMap am = getActionMap();
        
        // Enter runs the wizard's next-panel action instead of the table's usual move to the next
        // row.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "next");
        am.put("next", nextPanelAction);        
        
        // Left and Right map to a no-op so they cannot move the focused cell across the row.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "consume");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "consume");
        am.put("consume", new DoNothingAction()); // no-op action
        
        // we want to immediately transfer focus, rather than attempting to navigate tableCells
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), "up");
        am.put("up", new FocusPreviousComponentAction());
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "down");
        am.put("down", new FocusNextComponentAction());
    }

    /**
     * Stretches the table to the viewport only while auto-resize is on and the viewport is wider
     * than getPreferredSize; for example a 500-pixel viewport and a 420-pixel preferred width give
     * true, while 400 gives false and the columns keep their widths.
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        boolean tracks = false;  
        if ((autoResizeMode != AUTO_RESIZE_OFF))  {
            final Container parent = this.getParent() ;
            if (parent instanceof JViewport)   {
                tracks = parent.getWidth() > getPreferredSize().width;
            }
        }
        return tracks;
    }

    /**
     * Inside a viewport narrower than the natural preferred width this reports the minimum size
     * instead, which getScrollableTracksViewportWidth then compares against.
     */
    @Override
    public Dimension getPreferredSize() {
        final Container parent = this.getParent() ;
        Dimension dimension = super.getPreferredSize();
        if (parent instanceof JViewport)    {
            if (parent.getWidth() < super.getPreferredSize().width) {
                dimension = this.getMinimumSize();
            }
        }
        return dimension;
    }

    
    /**
     * When focus arrives with nothing selected, selects cell 0,0 so keyboard users land on the
     * first row; focus coming from a component whose parent is this table is ignored, and an empty
     * table is left alone.
     */
    @Override
    protected void processFocusEvent(FocusEvent aE) {
        super.processFocusEvent(aE);
        final Component opposite = aE.getOppositeComponent();
        if (aE.getID() == FocusEvent.FOCUS_GAINED && !this.equals(opposite != null ? opposite.getParent() : null)) {
            if (getRowCount() > 0 && getColumnCount() > 0
                    && getSelectedRows().length == 0 && getSelectedColumns().length == 0) {
                this.setColumnSelectionInterval(0, 0);
                this.setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Stores the account and, unless its email matches the one already shown ignoring case,
     * rebuilds the model, reselects and resizes. An empty email always rebuilds. setModel must
     * come before the row loop because the LicenseTableModel constructor is what refreshes
     * fLicenses.
     */
    public final void setAccount(final Account account) {
         fAccount = account;
        String email = account.getEmailAddress();
        if (("".equals(email) || !email.equalsIgnoreCase(currentAccountDisplayed))) {
 
            setModel(new LicenseTableModel());
            MWAEntitlement autoSelectedEntitlement = account.getSelectedEntitlement();
            if (autoSelectedEntitlement != null) {
                // Checks every row without stopping, so if the list holds several equal entries
                // the last one ends up selected.
                for (int i = 0; i < getRowCount(); ++i) {
                    if (fLicenses.get(i).equals(autoSelectedEntitlement)) {
                        setRowSelectionInterval(i,i);
                    }
                }
            }
            
            final TableModel model = getModel();
        
            // Compress and autosize the columns to fit the columns data
            final Border tableHeaderBorder = (Border)UIManager.get("TableHeader.cellBorder");
            // Header border insets are added to each cell width so content measured with the
            // String renderer still fits beside the border.
            final Insets insets = tableHeaderBorder.getBorderInsets(tableHeader);
            for (int i = 0; i < getColumnCount(); i++) {
                final TableColumn col = columnModel.getColumn(i);
                // Calculate the ideal column width based on the contents.
                for (int j = 0; j < getRowCount() ; j++) {
                    final Object val = model.getValueAt(j, i);
                    // Every column is measured with the String renderer, whatever getColumnClass
                    // reports.
                    final TableCellRenderer render = getDefaultRenderer(String.class);
                    final Component component = render.getTableCellRendererComponent(this, val, false, false, j, i);
                    // Widths only grow: a 120-pixel cell with 2-pixel insets on each side gives
                    // 124, which replaces the preferred width only if that was smaller.
                    final int w = insets.left + component.getPreferredSize().width  + insets.right;
                    if (w > col.getPreferredWidth()) {
                        col.setPreferredWidth(w);
                    }
                    final int h = component.getPreferredSize().height;
                    // Row height is shared by all rows and likewise only grows, to the tallest
                    // rendered cell.
                    if (h > getRowHeight()) {
                        setRowHeight(h);
                    }
                }
                // Pinning the minimum to the fitted width keeps auto-resize from squeezing a
                // column below its content.
                col.setMinWidth(col.getPreferredWidth()); 
            }
            // Recorded only after a rebuild, so a later call with the same non-empty email skips
            // everything above.
            currentAccountDisplayed = email;
        }
    }
    
    
    /*
     * Returns the MWA Entitlement ID corresponding to the license line in
     * the LicenseSelectionPanel table.
     */
    public String getEntitlementIdAtRow(int row) {
        // A row at or past the end of the list yields an empty string instead of an exception.
        String id = "";
        if (row < fLicenses.size()) {
            id = fLicenses.get(row).getId();
        }
        return id;
    }
    
    /**
     * Reads the selected row straight from fLicenses, which holds because rows appear in list
     * order and no sorter is set here; null when nothing is selected.
     */
    public MWAEntitlement getSelectedEntitlement() {
        MWAEntitlement selected= null;
        int sel = getSelectedRow();
        if (sel > -1) {
            selected = fLicenses.get(sel);
        }
        return selected;
    }

    /**
     * Read-only model over fLicenses; its constructor reloads the list from fAccount, so each new
     * instance reflects the current entitlements.
     */
    private final class LicenseTableModel extends AbstractTableModel {
        private LicenseTableModel() {
            fLicenses = fAccount.getEntitlements();
        }

        public String getColumnName(int column) {
            return fColumnMap.get(column);
        }

        public int getRowCount() {
            return fLicenses.size();
        }

        public int getColumnCount() {
            return fColumnMap.size();
        }
        
        @Override
        public boolean isCellEditable(final int rowIndex, final int columnIndex) {
            return false;
        }

        /**
         * Chooses content by matching the column's header label, not its index, against the three
         * label fields; an unmatched label gives null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            MWAEntitlement license = fLicenses.get(rowIndex);
            String columnName = fColumnMap.get(columnIndex);
            Object result = null;
            if (columnName.equalsIgnoreCase(fLicenseNumberColumnLabel)) {
                // entitlements of type 288 show their ID instead of the license number
                if ("288".equalsIgnoreCase(license.getEntitlementTypeId())) {
                    result = license.getId();
                } else {
                    result = license.getLicenseNumber();
                }
            } else if (columnName.equalsIgnoreCase(fLicenseOptionColumnLabel)) {
                MessageFormat form = new MessageFormat(fLicenseOptionPattern);
                String licenseOption = license.getLicenseOption();
                String licenseLevel = license.getActivationType();
                // With a pattern such as "{0} ({1})", option "Individual" and type "Standard" give
                // "Individual (Standard)"; a new MessageFormat is built for every cell.
                result = form.format(new Object[] {licenseOption,licenseLevel});
            } else if (columnName.equalsIgnoreCase(fLicenseLabelColumnLabel)) {
                result = license.getUserDefinedLabel();
            }
            return result;
        }

        /**
         * Takes the class of row 0's value, so a column reports String when its getter returns a
         * string; a null first cell falls back to Object.
         */
        public Class<?> getColumnClass(int column) {
            Class<?> result;
            Object firstRecordCell = getValueAt(0, column);
            if (firstRecordCell != null) {
                result = firstRecordCell.getClass();
            } else {
                result = super.getColumnClass(column);
            }
            return result;
        }
    }

    
    @Override
    public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int col) {
        // Copies the table's enabled state onto each rendered cell so a disabled table draws its
        // cells as disabled too.
        final Component c = super.prepareRenderer(renderer, row, col);
        c.setEnabled(this.isEnabled());
        return c;
    }
 }
