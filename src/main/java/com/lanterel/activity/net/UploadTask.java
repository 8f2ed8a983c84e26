/*
 * Sends a hand-built multipart/form-data POST off the UI thread behind a loading dialog that is
 * always shown. The body holds one text part per params entry, one octet-stream part per file
 * under the field name "file", and a fixed dataFormat part with value HK, closed by the final
 * boundary. The response is read line by line and handed to the callback's parse; any exception
 * becomes the result and is reported through onError.
 */
package com.lanterel.activity.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

class UploadTask extends AsyncTask {
    private final Activity activity;
    private final String url;
    private final Map params;
    private final ArrayList files;
    private final ResponseCallback callback;
    private LoadingDialog dialog;

    UploadTask(Activity activity, String url, Map params, ArrayList files, ResponseCallback cb) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.files = files;

        this.callback = cb;
    }

    @Override
    protected Object doInBackground(Object... obj) {
        // The boundary is fixed, so it must not occur in field values or file bytes, since a
        // boundary line ends a part.
        String boundary = "Boundary-b1ed-4060-99b9-fca7ff59c113";
        StringBuilder sb = new StringBuilder();
        Object result = null;
        HttpURLConnection uc = null;
        BufferedReader br = null;
        InputStream is = null;
        InputStreamReader isr = null;
        DataOutputStream dos = null;

        try {
            URL url = new URL(this.url);
            uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("POST");
            uc.setDoOutput(true);
            uc.setRequestProperty("token", HttpUtil.token);
            uc.setRequestProperty("Charset", "utf-8");
            uc.setRequestProperty("User-Agent", "Mozilla/1.0 woxiang android");
            uc.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Connect and read timeouts are both 10 seconds, unlike the 5-second connect timeout
            // alone in GetTask and PostTask.
            uc.setConnectTimeout(10 * 1000); // 设置连接超时
            uc.setReadTimeout(10 * 1000); // 设置读取超时
            uc.connect();
            dos = new DataOutputStream(uc.getOutputStream());

            // An empty params map writes no text parts; a null map throws and is reported as the
            // result.
            if (params.size() > 0) {
                // 传入文本 字段
                for (Object key : params.keySet()) {
                    // Each text field ends with a line break; the next part's boundary line
                    // closes it.
                    String data =
                            "--" + boundary + "\r\n" + "Content-Type: text/plain" + "\r\n"
                                    + "Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n"
                                    + "\r\n" + params.get(key) + "\r\n";
                    dos.write(data.getBytes());
                }

            }

            // files must hold File objects; another element type fails with ClassCastException
            // inside the try, and an empty list sends no file parts.
            for (File file : (ArrayList<File>) files) {

                String data =
                        "--" + boundary + "\r\n" + "Content-Type: application/octet-stream"
                                + "\r\n" + "Content-Disposition: form-data; filename=\""
                                + file.getName() + "\"; name=\"" + "file"
                                + "\"\r\n"
                                + "\r\n";

                dos.write(data.getBytes());
                // 然后把文件的byte[] 写进去

                InputStream fis = new FileInputStream(file);// 获取file中的输入流
                // Copies the file in chunks of at most 1024 bytes, writing only the count read
                // each time.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = fis.read(buffer, 0, 1024)) != -1) {
                    dos.write(buffer, 0, count);
                }
                fis.close();
                // As a text field, the file ends with a line break; the next boundary line closes it.
                dos.write("\r\n".getBytes());
            }
            String temp = "";
            temp += "--" + boundary + "\r\n";
            temp += "Content-Type: " + "text/plain" + "\r\n";
            temp += "Content-Disposition: form-data; name=\"" + "dataFormat" + "\"" + "\r\n";
            temp += "\r\n" + "HK" + "\r\n";
            // The closing delimiter is the boundary followed by "--" with no trailing line break.
            temp += "--" + boundary + "--";
            System.out.println(temp);
            dos.write(temp.getBytes());

            dos.flush();
            dos.close();

            is = uc.getInputStream();
            isr = new InputStreamReader(is, "utf-8");
            br = new BufferedReader(isr);

            String line;
            // readLine drops line endings and each line is re-ended with "\n", so a response
            // "a\r\nb" reaches parse as "a\nb\n".
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }

            result = this.callback.parse(sb.toString());

        } catch (Exception e) {
            result = e;
            // getLocalizedMessage() may be null, and Log.e throws on a null message.
            Log.e("HttpUtil", String.valueOf(e.getLocalizedMessage()));
        } finally {
            // Disconnects and closes the reader and output stream even on failure; the two input
            // streams are closed separately below.
            HttpUtil.closeQuietly(uc, br, dos);

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ex) {

                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {

                }
            }
        }

        return result;

    }

    @Override
    protected void onPostExecute(Object result) {

        // onPreExecute always creates the dialog, so it is non-null here.
        this.dialog.dismiss();
        // A JSONException is passed to onSuccess as its result, not to onError.
        if (result instanceof JSONException) {
            this.callback.onSuccess(result);
        } else if (result instanceof Throwable) {
            this.callback.onError((Throwable) result);
        } else {
            this.callback.onSuccess(result);
        }
    }

    @Override
    protected void onPreExecute() {

        dialog = new LoadingDialog(activity);
        dialog.show();

    }

}
