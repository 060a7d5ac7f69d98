package com.mathworks.instwiz;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * Puts the absolute path of a single dropped file into the text component.
 */
public class TextComponentDropTarget extends DropTargetAdapter {

    private final InstWizardIntf app;
    private final JTextComponent textComponent;
    
    public TextComponentDropTarget( InstWizardIntf anApp, JTextComponent aTextComponent ) {
        app = anApp;
        textComponent = aTextComponent;
    }
    
    @Override
    public void drop(DropTargetDropEvent dtde) {
        try {
            Transferable transferable = dtde.getTransferable();
            DropTargetContext ctx = dtde.getDropTargetContext();
            // File lists are checked first, so they win over a string flavor.
            if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                dtde.acceptDrop(DnDConstants.ACTION_COPY);
                
                // Get the object that comes.
                List<File> fileList = (List<File>)(transferable.getTransferData(DataFlavor.javaFileListFlavor));
                // Several files end the accepted drop as failed, leaving the text unchanged. An empty
                // list throws at get(0) and ends in the catch block.
                if (fileList.size() > 1) {
                    ctx.dropComplete(false);
                    return;
                } else {
                    File firstFile = fileList.get(0);
                    // Directories leave the text unchanged, but the drop still completes.
                    if (firstFile.isFile()) {
                        String filename = firstFile.getAbsolutePath();
                        textComponent.setText(filename);
                    }
                }
                ctx.dropComplete(true);
                return;
            }
            
            if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                // Dropped text counts only if it names an existing file. It is copied, so the
                // source keeps it.
                dtde.acceptDrop(DnDConstants.ACTION_COPY);
                String transferData = (String)(transferable.getTransferData(DataFlavor.stringFlavor));
                
                // DataFlavor.stringFlavor may contain any text, check file existence before setting the panel text.
                File file = new File(transferData);
                if (file.isFile()) {
                    textComponent.setText(transferData);
                }
                ctx.dropComplete(true);
                return;
            }
            
            // Any other flavor is rejected.
            dtde.rejectDrop();
        }
        catch (Throwable exc) {
            app.exception(exc, false);
            dtde.rejectDrop();
        }
    }        
}
