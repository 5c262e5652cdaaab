/*
 * Sends files and text fields as hand-built multipart/form-data POST bodies, either over
 * HttpURLConnection or as raw HTTP over a socket. Each body is laid out as form-field parts, then
 * one part per file, then the closing boundary, using byte arrays from the build helpers and file
 * bytes streamed by writeFile. The two HttpURLConnection methods reset the shared bytesSent and
 * totalBytes counters, then report onStart, per-chunk onProgress and finally onSuccess or
 * onFailure to the listener.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileUploader2 {

    private static final String TAG=FileUploader2.class.getSimpleName();

    private UploadListener listener;

    public void setListener(UploadListener listener) {
        this.listener=listener;
    }

    /**
     * Separates every part: each part opens with two dashes plus this value, and the footer closes
     * the body with it plus two trailing dashes, so it must not occur inside any field value or
     * file.
     */
    private static final String BOUNDARY="----WebKitFormBoundaryT1HoybnYeFOGFlBR";

    /**
     * Count file content bytes only, not part headers or fields; uploadFile and uploadFiles reset
     * them before writing.
     */
    private long bytesSent, totalBytes;


    public void postRawSocket(Map<String,String> params, String fileName, File uploadFile, String urlStr) throws IOException {

        //TODO 自行处理socket连接超时
        URL url=new URL(urlStr);
        // getPort returns -1 when the URL names no port, so the scheme's default, such as 80 for
        // http, is used instead.
        int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        Socket s = new Socket(url.getHost(), port);
        try {

        OutputStream rawOut = s.getOutputStream();

        // Auto-flush is on; header lines end with an explicit CRLF, since println would use the
        // platform separator.
        PrintStream out = new PrintStream(rawOut, true, "UTF-8");
        out.print("POST " + urlStr + " HTTP/1.1\r\n");
        out.print("Content-Type: multipart/form-data; boundary="+BOUNDARY+"\r\n");

        // All three arrays are built before the remaining headers because Content-Length needs
        // their sizes.
        byte[] payloadData = buildFileHeader(fileName, uploadFile.getName());

        byte[] fileStublingData = buildFormFields(params);

        byte[] afterFileData = buildFooter();

        out.print("Host: " + (url.getPort() == -1 ? url.getHost() : url.getHost() + ":" + url.getPort()) + "\r\n");
        // Sums exactly the body bytes written below, e.g. 120 field bytes, 150 header bytes, a
        // 10000-byte file and the 46-byte footer give 10316; the write order below must keep
        // matching this sum.
        out.print("Content-Length: " + (fileStublingData.length + payloadData.length + uploadFile.length() + afterFileData.length) + "\r\n");
        out.print("Connection: close\r\n");
        out.print("\r\n");

        // The body goes straight to the socket stream, bypassing the PrintStream; the header bytes
        // have already reached it because auto-flush empties the PrintStream on each written
        // newline.
        rawOut.write(fileStublingData);
        rawOut.write(payloadData);


        writeFile(rawOut, uploadFile);



        rawOut.write(afterFileData);
        rawOut.flush();
        final InputStream rawIn;
        rawIn = s.getInputStream();
        // readResponse reads until the server closes the stream, which the Connection: close
        // header asks for.
        String resp = readResponse(rawIn);
        rawIn.close();
        rawOut.close();
        } finally {
            // Closing in finally releases the socket even when a write or read throws.
            s.close();
        }
    }


    /**
     * Single-file variant: totalBytes is just this file's length, and the part is named by
     * fileName while its filename attribute comes from the file itself.
     */
    public void uploadFile(Map<String,String> params, String fileName, File uploadFile, String urlStr) throws IOException {

        if(listener!=null) listener.onStart();

        bytesSent=0L;
        totalBytes=uploadFile.length();

        URL url = new URL(urlStr);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();


        // set up the request properties
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+BOUNDARY);
        conn.setDoOutput(true);


        byte[] payloadData = buildFileHeader(fileName, uploadFile.getName());

        byte[] fileStublingData = buildFormFields(params);

        byte[] afterFileData = buildFooter();



        try {
        OutputStream out = conn.getOutputStream();
        out.write(fileStublingData);
        out.write(payloadData);
        writeFile(out, uploadFile);
        out.write(afterFileData);
        // getInputStream sends the request and waits for the reply; for status 400 and above it
        // throws, so the listener only sees codes below 400, and any of those except 200, such as
        // 201, goes to onFailure.
        final InputStream in = conn.getInputStream();
        String resp = readResponse(in);

        if(listener!=null){
            if(conn.getResponseCode()==HttpURLConnection.HTTP_OK) listener.onSuccess(conn.getResponseCode(),conn.getResponseMessage(),resp);
            else listener.onFailure(conn.getResponseCode(),uploadFile.getAbsolutePath(),resp);
        }
        out.flush();
        in.close();
        out.close();


        } finally {
            conn.disconnect();
        }
    }

    /**
     * Sums every file length first so onProgress can report against the whole upload, then writes
     * one part per file named by its map key; a key with several files produces several parts with
     * the same name, and a null list is skipped in both passes.
     */
    public void uploadFiles(Map<String, String> params, Map<String, List<File>> files,String urlStr) throws IOException {

        if(listener!=null) listener.onStart();

        bytesSent=0L;
        totalBytes=0L;
        Iterator<Map.Entry<String,List<File>>> it = files.entrySet().iterator();

        while(it.hasNext()){
            Map.Entry<String,List<File>> entry = it.next();
            List<File> fileList = entry.getValue();
            if(fileList==null) continue;
            for(File f: fileList){
                totalBytes+=f.length();
            }
        }

        URL url = new URL(urlStr);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();


        // set up the request properties
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+BOUNDARY);
        conn.setDoOutput(true);


        byte[] fileStublingData = buildFormFields(params);

        byte[] afterFileData = buildFooter();


        try {
        OutputStream out = conn.getOutputStream();
        out.write(fileStublingData);

        it = files.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String,List<File>> entry = it.next();
            List<File> fileList = entry.getValue();
            if(fileList==null) continue;
            for(File f: fileList){
                out.write(buildFileHeader(entry.getKey(), f.getName()));
                out.flush();

                writeFile(out, f);

                // This CRLF ends the file's content so the next boundary starts on its own line.
                out.write(buildNewline());
            }
        }
        // Every part above already ends with CRLF, so the footer's own leading CRLF is left out.
        out.write(afterFileData, 2, afterFileData.length - 2);
        final InputStream in = conn.getInputStream();
        String resp = readResponse(in);

        if(listener!=null){
            if(conn.getResponseCode()==HttpURLConnection.HTTP_OK) listener.onSuccess(conn.getResponseCode(),conn.getResponseMessage(),resp);
            else listener.onFailure(conn.getResponseCode(),null,resp);
        }
        out.flush();
        in.close();
        out.close();


        } finally {
            conn.disconnect();
        }
    }



    /**
     * Copies the file in 1 KB chunks and reports each chunk; a missing or unreadable file throws,
     * so the upload fails instead of going on with a partial body.
     */
    private void writeFile(OutputStream out, File uploadFile) throws IOException {
        InputStream in=null;
        try {
            in = new FileInputStream(uploadFile);
            byte[] buffer = new byte[1024];
            int byteRead;
            while ( (byteRead = in.read(buffer))!= -1) {
                // bytesSent keeps growing across files, so for files of 1500 and 500 bytes the
                // calls are (1024, 1024, 2000), (476, 1500, 2000), (500, 2000, 2000).
                bytesSent+=byteRead;
                out.write(buffer, 0, byteRead);
                if(listener!=null) listener.onProgress(byteRead,bytesSent,totalBytes);
            }
        }finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] buildFileHeader(String fileParamName, String fileName){
        StringBuilder builder=new StringBuilder();
        builder.append("--"+BOUNDARY+"\r\n");
        builder.append("Content-Disposition: form-data; name=\""+fileParamName+"\"; filename=\""+fileName+"\"\r\n");

        // The match is case-sensitive: a.mp4 gets video/mp4, while a.MP4 or any other name gets
        // image/jpeg.
        if(fileName.endsWith(".mp4")){
            builder.append("Content-Type: video/mp4\r\n");
        }else {
            builder.append("Content-Type: image/jpeg\r\n");
        }

        builder.append("\r\n");

        Log.i(TAG,builder.toString());

        byte[] bytes=null;
        // UTF-8 is a charset every Java platform must support, so the catch is not expected to run
        // and the array is not null.
        try {
            bytes =builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }


    private byte[] buildFormFields(Map<String,String> params){
        StringBuilder builder=new StringBuilder();
        Set<String> keys=params.keySet();
        Iterator<String> it=keys.iterator();

        // One part per map entry, in the map's iteration order; a null value is written as the
        // text null, and an empty map yields an empty array so the body begins with the first file
        // part.
        while(it.hasNext()){
            String key=it.next();

            builder.append("--"+BOUNDARY+"\r\n");
            builder.append("Content-Disposition: form-data; name=\""+key+"\"\r\n");
            builder.append("\r\n");
            builder.append(params.get(key)+"\r\n");
        }


        byte[] bytes=null;
        try {
            bytes =builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    private byte[] buildFooter() {
        byte[] bytes=null;
        try {
            // The leading CRLF ends the preceding file's content and the two dashes after the
            // boundary mark the last part; with this boundary the array is 46 bytes.
            bytes = ("\r\n--"+BOUNDARY+"--\r\n").getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }


    private byte[] buildNewline(){
        byte[] bytes=null;
        try {
            bytes = "\r\n".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }


    private String readResponse(InputStream in){
        // Decodes with the platform default charset and rejoins lines with a newline, so CRLF
        // endings become LF and each line, the last included, ends with one; if reading fails
        // midway, the text read so far is returned.
        BufferedReader rd = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder=new StringBuilder();
        String line;
        try {
            while ((line = rd.readLine()) != null) {
                builder.append(line+"\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG,"response:"+builder.toString());
        return builder.toString();
    }


}
