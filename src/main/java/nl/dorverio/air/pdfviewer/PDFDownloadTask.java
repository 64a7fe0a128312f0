/*
 * Downloads a URL on a background thread to a file in the app's private storage and reports the
 * outcome to taskCallback on the main thread. execute takes the URL first and a bare file name
 * second. doInBackground stores the resolved path and a failure flag in fields, and onPostExecute
 * reads them to pick pdfDownloadTaskDidComplete or pdfDownloadTaskDidFail.
 */
package nl.dorverio.air.pdfviewer;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Asynchronous file download task class.
 */
public class PDFDownloadTask extends AsyncTask<String, Integer, String>
{
    /**
     * Callback object instance for notifying when the download task has stopped.
     */
    public IPDFDownloadTaskCallback taskCallback;
    private String _downloadFileFromURL;
    private String _outputFilePath;
    private Context _context;
    /**
     * Set by doInBackground on any exception; this flag, not the null return value, decides which
     * callback fires.
     */
    private boolean _processFailWithError;
    

    public PDFDownloadTask(Context context)
    {
        _context = context;
    }
    

    /**
     * Downloads the file. The PDF file should have an output filename as second parameter.
     */
    @Override
    protected String doInBackground(String... sUrl)
    {
        Log.d("PDFDownloadTask", "doInBackground");
        
        try
        {
            _processFailWithError = false;
            _downloadFileFromURL = sUrl[0];
            Log.d("PDFDownloadTask", "doInBackground - Download from URL: " + _downloadFileFromURL);
            
            String outputFileStr = sUrl[1];
            // getFileStreamPath gives the absolute path of the same private file that
            // openFileOutput writes below, so the path handed to the callback names the written
            // file.
            _outputFilePath = _context.getFileStreamPath(outputFileStr).getAbsolutePath();
            Log.d("PDFDownloadTask", "doInBackground - Download output file: " + _outputFilePath);

            URL url = new URL(_downloadFileFromURL);
            URLConnection connection = url.openConnection();
            connection.connect();
            
            // input stream to read file - with 8k buffer
            try (InputStream input = new BufferedInputStream(url.openStream());
                 // Output stream to write file
                 FileOutputStream output = _context.openFileOutput(outputFileStr, Context.MODE_PRIVATE))
            {
                // read returns at most 1024 bytes per call and -1 at end of stream. Writing only
                // count bytes keeps a short last chunk from writing stale bytes; for example, a
                // 2500-byte file might arrive as 1024, 1024 and 452.
                byte data[] = new byte[1024];

                int count;
                while ((count = input.read(data)) != -1)
                    output.write(data, 0, count);

                output.flush();
            }
        }
        catch (Exception e)
        {
            Log.e("PDFDownloadTask", "doInBackground - Download error");
            e.printStackTrace();
            // Any failure lands here, whether a bad URL, a network error, a missing second
            // argument or a file write error, and try-with-resources has already closed the
            // streams.
            _processFailWithError = true;
        }

        return null;
    }


    /**
     * onPostExecute, called when the download operation has completed.
     */
    @Override
    protected void onPostExecute(String result)
    {
        Log.d("PDFDownloadTask", "onPostExecute");

        if (taskCallback == null)
        {
            Log.w("PDFDownloadTask", "Not calling task callback, object is null.");
            return;
        }

        // Runs on the main thread after doInBackground, so the callbacks may touch UI. With no
        // callback set, the outcome is dropped apart from the log.
        if (_processFailWithError)
            taskCallback.pdfDownloadTaskDidFail();
        else
            taskCallback.pdfDownloadTaskDidComplete(_outputFilePath);
    }
}
