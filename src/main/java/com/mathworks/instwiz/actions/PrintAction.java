/*
 * Prints a supplied Printable once the user confirms the system print dialog, on a portrait page
 * whose printable area reaches past the default margins, and records whether printing went
 * through. Action events and direct print calls take the same path. On a PrinterException the
 * wizard parent shows a localized error panel instead.
 */
package com.mathworks.instwiz.actions;

import com.mathworks.instutil.InstUtilResourceBundle;
import com.mathworks.instwiz.InstWizardIntf;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class PrintAction extends AbstractAction {
    private final InstWizardIntf parent;
    private final Printable printable;
    private boolean printed;

    public PrintAction(InstWizardIntf parent, Printable printable) {
        this.parent = parent;
        this.printable = printable;
    }

    public void actionPerformed(ActionEvent event) {
        print();
    }
    
    public void print() {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        // printDialog returns false when the user cancels; then nothing is printed and printed
        // keeps its old value.
        if(printJob.printDialog()) {
            try {
                // Enlarge the imageable area of the default page format
                PageFormat pf = new PageFormat();
                Paper printerPaper = new Paper();
                // PageFormat units are 1/72 inch, so the printable area starts 75 points higher
                // than the default and, with 130 more points of height, ends 55 points lower.
                printerPaper.setImageableArea(pf.getImageableX(), pf.getImageableY()-75, pf.getImageableWidth(), pf.getImageableHeight()+130);
                pf.setPaper(printerPaper);
                
                pf.setOrientation(PageFormat.PORTRAIT);
                
                printJob.setPrintable(printable, pf);
                printJob.print();
                // Set only when print returns without throwing; a PrinterException skips this
                // line.
                printed = true;
            } catch (PrinterException pe) {
                InstUtilResourceBundle messages = parent.getResources();
                String errorStr = messages.getString("print.error");
                String errorTitle = messages.getString("print.error.title");
                parent.showPanel(errorStr, errorTitle, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            }
        }
    }
    
    // True once a print job has been sent to the printer
    public boolean printed() {
        return printed;
    }
}
