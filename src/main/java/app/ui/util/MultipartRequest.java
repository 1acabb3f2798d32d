package app.ui.util;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import tr.brirovex.farmasigoldmanager.APP;

/**
 * A multipart/form-data POST of form fields and files, in the order they are added. send returns
 * the reply body, or "fail" when a file cannot be read or the request fails.
 */
public class MultipartRequest {

    public final Context context;
    public final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    /**
     * Set when a file opens from neither source; send then fails without a request.
     */
    public boolean fileMissing;

    public MultipartRequest(Context context) {
        this.context = context;
    }

    public void addParam(String name, String value) {
        body.addFormDataPart(name, value);
    }

    /**
     * The file is read from the first of the two sources that opens: a file path, else a content
     * Uri (callers pass the path and the Uri text in either order).
     */
    public void addFile(String name, String source, String otherSource) {
        // Null or empty sources are skipped; the first source that opens and reads to the end is
        // used.
        for (String s : new String[]{source, otherSource}) {
            if (s == null || s.isEmpty()) continue;
            // An existing regular file is read directly; anything else is parsed as a Uri for the
            // content resolver.
            try (InputStream in = new File(s).isFile() ? new FileInputStream(s)
                    : context.getContentResolver().openInputStream(Uri.parse(s))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The whole file is held in memory before its part is added.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                // The part's name is the last path segment; the type is guessed from its
                // extension, else application/octet-stream.
                String fileName = Uri.parse(s).getLastPathSegment();
                String type = URLConnection.guessContentTypeFromName(fileName);
                body.addFormDataPart(name, fileName, RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), bytes.toByteArray()));
                // Reached only after the part is added. Any exception above, a null stream from
                // the resolver included, moves on to the next source.
                return;
            } catch (Exception e) {
                // try the other source
            }
        }
        fileMissing = true;
    }

    public String send(String url) {
        // One unreadable file fails the whole request, so the server never gets a partial form.
        if (fileMissing) return "fail";
        return APP.postBody(body.build(), url);
    }
}
