package nl.dorverio.air.pdfviewer;

/**
 * Interface declaration for callbacks from the AsyncTask that implements the PDF download.
 */
public interface IPDFDownloadTaskCallback {

    
    /**
     * Called when the PDF download did complete successfully.
     * @param pdfFilePath Path to the downloaded pdf file.
     */
    void pdfDownloadTaskDidComplete(String pdfFilePath);
    
    
    /**
     * Called when the PDF download process did fail from some reason.
     */
    void pdfDownloadTaskDidFail();
}
