/*
 * Prints a PrintableEditorPane through its Ctrl+P action to a fake PrintService registered with
 * PrintServiceLookup. ImagePrinter renders each page the job's Pageable offers into an image and
 * records the vertical translation left on the graphics, so the test can count pages and the step
 * between them. Setting fail makes the job throw, so the error path can be checked in the wizard
 * log. A Print dialog is answered through TestWizard.answer while the action runs on the event
 * thread.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.actions.PrintAction;
import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.junit.Test;

/** Printing. */
public class PrintTest {
    /** A printer that renders each page to an image and keeps its vertical offset, or fails. */
    static class ImagePrinter implements PrintService {
        /**
         * When set, print throws before reading the document, as an offline printer would.
         */
        boolean fail;
        /**
         * One entry per rendered page; cleared at the start of each successful job, so it holds
         * only the latest job.
         */
        final List<Double> offsets = new ArrayList<Double>();

        /**
         * Asks for pages 0, 1, 2, and so on, each on a fresh 600 by 800 image, until a Printable
         * returns NO_SUCH_PAGE; any exception, such as a document that is not Pageable, is
         * rethrown as a PrintException.
         */
        void print(Doc doc) throws PrintException {
            if (fail) {
                throw new PrintException("printer offline");
            }
            offsets.clear();
            try {
                Pageable pages = (Pageable) doc.getPrintData();
                for (int i = 0; ; i++) {
                    Graphics2D g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
                    if (pages.getPrintable(i).print(g, pages.getPageFormat(i), i) == Printable.NO_SUCH_PAGE) {
                        break;
                    }
                    // The translation left after printing shows where that page's slice of the
                    // pane begins.
                    offsets.add(g.getTransform().getTranslateY());
                }
            } catch (Exception e) {
                throw new PrintException(e);
            }
        }

        public String getName() {
            return "image printer";
        }

        /**
         * Jobs ignore attributes and listeners and print at once on the calling thread, so the
         * offsets are ready when the action returns.
         */
        public DocPrintJob createPrintJob() {
            return new DocPrintJob() {
                public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
                    ImagePrinter.this.print(doc);
                }

                public PrintService getPrintService() {
                    return ImagePrinter.this;
                }

                public PrintJobAttributeSet getAttributes() {
                    return null;
                }

                public void addPrintJobListener(PrintJobListener listener) {
                }

                public void removePrintJobListener(PrintJobListener listener) {
                }

                public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
                }

                public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
                }
            };
        }

        public PrintServiceAttributeSet getAttributes() {
            return new HashPrintServiceAttributeSet();
        }

        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
            return null;
        }

        /**
         * Only service-formatted Pageable and Printable documents are offered, so the pane must
         * print as one of them.
         */
        public DocFlavor[] getSupportedDocFlavors() {
            return new DocFlavor[] { DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE };
        }

        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return List.of(getSupportedDocFlavors()).contains(flavor);
        }

        public Class<?>[] getSupportedAttributeCategories() {
            return new Class<?>[0];
        }

        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
            return false;
        }

        public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
            return null;
        }

        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
            return false;
        }

        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        public ServiceUIFactory getServiceUIFactory() {
            return null;
        }
    }

    @Test
    public void ctrlPPrintsThePaneInPagesAndReportsPrinterErrors() throws Exception {
        TestWizard wizard = new TestWizard();
        wizard.setVisibleFlag(false);
        ImagePrinter printer = new ImagePrinter();
        // Registered so that print services looked up during the action include this printer.
        PrintServiceLookup.registerService(printer);
        PrintableEditorPane pane = TestWizard.edt(() -> wizard.getSwingComponentFactory()
                .createPrintableEditorPane(wizard, "Terms of use", WIComponentName.OK_BUTTON));
        // Takes the action bound to Ctrl+P from the pane's input and action maps, so the key
        // binding itself is what is tested.
        Action print = pane.getActionMap().get(pane.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                InputEvent.CTRL_DOWN_MASK)));
        TestWizard.edt(() -> pane.setSize(400, 1500));
        // Started before the action, since the action shows the Print dialog on the event thread
        // and waits there; join waits until the dialog was answered.
        CompletableFuture<JDialog> answer = TestWizard.answer("Print");
        TestWizard.edt(() -> print.actionPerformed(new ActionEvent(pane, 0, "print")));
        answer.join();
        assertTrue(((PrintAction) print).printed());
        // Each page covers a default PageFormat's imageable height plus 130; with a height of 648
        // a page is 778 high, so a 1500-high pane needs 1500 / 778 + 1 = 2 pages, and the second
        // page is shifted up by 778.
        int pageHeight = (int) new PageFormat().getImageableHeight() + 130;
        assertEquals(1500 / pageHeight + 1, printer.offsets.size());
        assertEquals(-pageHeight, printer.offsets.get(1) - printer.offsets.get(0), 0.001);

        // A fresh PrintAction on the same pane, now with a failing printer, must report printed()
        // false and log the failure text.
        printer.fail = true;
        PrintAction failing = new PrintAction(wizard, pane);
        answer = TestWizard.answer("Print");
        TestWizard.edt(failing::print);
        answer.join();
        assertFalse(failing.printed());
        assertTrue(wizard.log().contains("The document could not be printed."));
    }
}
