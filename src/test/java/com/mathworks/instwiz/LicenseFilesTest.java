/*
 * Tests WILicenseFileChooser and TextComponentDropTarget. The chooser test gives a path whose
 * folders do not exist and checks that the chooser opens in the nearest existing parent. It also
 * checks that the second filter accepts folders and .lic and .dat files in any letter case, but
 * not other files. Drop is a drop event that records accept and reject calls in answer, and files
 * builds a transferable holding a file list. The drop test checks which drops fill the field: one
 * dropped file, or a string that is a file path. Several files, a folder or other text leave it
 * unchanged, and the wizard log must show no late rejectDrop.
 */
package com.mathworks.instwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.junit.Test;

/** Licence file chooser; dropping a file on a field. */
public class LicenseFilesTest {
    @Test
    public void chooserStartsInTheNearestFolderAndListsLicenceFiles() throws Exception {
        TestWizard wizard = new TestWizard();
        File dir = Files.createTempDirectory("licences").toFile();
        WILicenseFileChooser chooser = TestWizard.edt(() -> new WILicenseFileChooser(wizard,
                new File(dir, "missing/deeper/license.lic").getPath()));
        // Both sides are made canonical, so that different forms of the same temp path compare
        // equal.
        assertEquals(dir.getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
        FileFilter filter = chooser.getChoosableFileFilters()[1];
        assertEquals("License files (*.lic; *.dat)", filter.getDescription());
        File lic = new File(dir, "network.lic");
        File dat = new File(dir, "LICENSE.DAT");
        File txt = new File(dir, "notes.txt");
        for (File f : List.of(lic, dat, txt)) {
            f.createNewFile();
        }
        assertTrue(filter.accept(dir) && filter.accept(lic) && filter.accept(dat));
        assertFalse(filter.accept(txt));
    }

    /** A drop carrying the transferable, recording what the target did. */
    static class Drop extends DropTargetDropEvent {
        final Transferable transferable;
        /**
         * Starts empty; "accept " alone means one accept and no reject.
         */
        String answer = "";
        int action;

        Drop(JTextField field, Transferable transferable) {
            // The DropTarget with a null listener only supplies a context; the user action is a
            // copy, and the source allows copy or move.
            super(new DropTarget(field, null).getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY,
                    DnDConstants.ACTION_COPY_OR_MOVE);
            this.transferable = transferable;
        }

        public Transferable getTransferable() {
            return transferable;
        }

        public void acceptDrop(int action) {
            answer += "accept ";
            this.action = action;
        }

        /** Refused after an accept or a reject, as the JDK's drop does. */
        public void rejectDrop() {
            if (!answer.isEmpty()) {
                throw new InvalidDnDOperationException("invalid rejectDrop()");
            }
            answer += "reject";
        }
    }

    private static Transferable files(File... files) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                // Returns the same file list whatever flavor is asked for.
                return List.of(files);
            }
        };
    }

    @Test
    public void droppedFileNamesTheField() throws Exception {
        TestWizard wizard = new TestWizard();
        wizard.setVisibleFlag(false);
        File one = File.createTempFile("one", ".lic");
        File two = File.createTempFile("two", ".lic");
        TestWizard.edt(() -> {
            JTextField field = new JTextField();
            TextComponentDropTarget target = new TextComponentDropTarget(wizard, field);
            Drop drop = new Drop(field, files(one));
            target.drop(drop);
            assertEquals(one.getAbsolutePath(), field.getText());
            // One accept and no reject.
            assertEquals("accept ", drop.answer);

            // several files leave the field as it was
            drop = new Drop(field, files(one, two));
            target.drop(drop);
            // Several files are still accepted, but the field keeps its text.
            assertEquals("accept ", drop.answer);
            assertEquals(one.getAbsolutePath(), field.getText());
            // A folder does not replace the text either.
            target.drop(new Drop(field, files(one.getParentFile())));
            assertEquals(one.getAbsolutePath(), field.getText());

            drop = new Drop(field, new StringSelection(two.getPath()));
            target.drop(drop);
            assertEquals(two.getPath(), field.getText());
            // the text is copied: a move would let the source delete it
            assertEquals(DnDConstants.ACTION_COPY, drop.action);
            // Text that is not a file path leaves the field unchanged.
            target.drop(new Drop(field, new StringSelection("not a file")));
            assertEquals(two.getPath(), field.getText());
        });
        // rejectDrop after an accept throws an exception whose message contains "rejectDrop", so
        // its absence from the log means no drop was rejected after being accepted.
        assertFalse(wizard.log().contains("rejectDrop"));
    }
}
