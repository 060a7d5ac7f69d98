package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.instwiz.actions.PrintAction;
import com.mathworks.instwiz.resources.WIComponentName;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.junit.Test;

/** J11: printing. */
public class PrintTest {
    /** A printer job that prints every page to an image, or fails. */
    public static class ImagePrinterJob extends PrinterJob {
        static boolean fail;
        static final List<Double> translations = new ArrayList<Double>();
        private Printable printable;
        private PageFormat format;

        public void setPrintable(Printable p) {
            setPrintable(p, defaultPage());
        }

        public void setPrintable(Printable p, PageFormat f) {
            printable = p;
            format = f;
        }

        public void setPageable(Pageable document) {
        }

        public boolean printDialog() {
            return true;
        }

        public PageFormat pageDialog(PageFormat page) {
            return page;
        }

        public PageFormat defaultPage(PageFormat page) {
            return page;
        }

        public PageFormat validatePage(PageFormat page) {
            return page;
        }

        public void print() throws PrinterException {
            if (fail) {
                throw new PrinterException("printer offline");
            }
            translations.clear();
            for (int i = 0; ; i++) {
                Graphics2D g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
                if (printable.print(g, format, i) == Printable.NO_SUCH_PAGE) {
                    break;
                }
                translations.add(g.getTransform().getTranslateY());
            }
        }

        public void setCopies(int copies) {
        }

        public int getCopies() {
            return 1;
        }

        public String getUserName() {
            return "";
        }

        public void setJobName(String jobName) {
        }

        public String getJobName() {
            return "";
        }

        public void cancel() {
        }

        public boolean isCancelled() {
            return false;
        }
    }

    @Test
    public void ctrlPPrintsThePaneInPagesAndReportsPrinterErrors() throws Exception {
        TestWizard wizard = new TestWizard();
        wizard.setVisibleFlag(false);
        String previous = System.getProperty("java.awt.printerjob");
        System.setProperty("java.awt.printerjob", ImagePrinterJob.class.getName());
        try {
            PrintableEditorPane pane = TestWizard.edt(() -> wizard.getSwingComponentFactory()
                    .createPrintableEditorPane(wizard, "Terms of use", WIComponentName.OK_BUTTON));
            Action print = pane.getActionMap().get(pane.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                    InputEvent.CTRL_DOWN_MASK)));
            TestWizard.edt(() -> {
                pane.setSize(400, 1500);
                PageFormat format = new PageFormat();
                Paper paper = new Paper();
                paper.setImageableArea(0, 0, 500, 648);
                format.setPaper(paper);
                try {
                    assertEquals(Printable.PAGE_EXISTS, pane.print(new BufferedImage(1, 1, 1).getGraphics(), format, 2));
                    assertEquals(Printable.NO_SUCH_PAGE, pane.print(new BufferedImage(1, 1, 1).getGraphics(), format, 3));
                } catch (PrinterException e) {
                    throw new AssertionError(e);
                }
                print.actionPerformed(new ActionEvent(pane, 0, "print"));
            });
            assertTrue(((PrintAction) print).printed());
            int pageHeight = (int) new PageFormat().getImageableHeight() + 130;
            assertEquals(1500 / pageHeight + 1, ImagePrinterJob.translations.size());
            assertEquals(-pageHeight, ImagePrinterJob.translations.get(1) - ImagePrinterJob.translations.get(0), 0.001);

            ImagePrinterJob.fail = true;
            PrintAction failing = new PrintAction(wizard, pane);
            failing.print();
            assertFalse(failing.printed());
            assertTrue(wizard.log().contains("The document could not be printed."));
        } finally {
            ImagePrinterJob.fail = false;
            System.setProperty("java.awt.printerjob", previous);
        }
    }
}
