/*
 * Runs as a WorkManager ListenableWorker that downloads a URL into a file with OkHttp, resuming
 * from the length of a file already on disk. startWork reads the input Data and builds a Callback
 * that completes the work future, then calls download. download opens any existing file, sends a
 * request with a header whose value embeds that length, and enqueues it. The async response
 * handler writes body bytes at the resume offset and posts DownloadEvents and notification updates
 * each time the whole percent rises. The fields are shared by download, its callback and
 * onStopped, which cancels the call.
 */
package app.download.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util.FileOpener;
import app.util.Logger;
import app.util.PrefsUtil;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.event.notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker{
    /**
     * This is the byte length of the file already on disk, or 0 if there is none. It becomes the
     * write offset only when the server answers 206.
     */
    public long fileLength;
    /**
     * Opened in download when the file already exists, otherwise in the response handler; the
     * finally block closes it but does not null it.
     */
    public RandomAccessFile outputFile;
    /**
     * The highest percent reported so far. It is never reset, so it holds across this worker
     * instance.
     */
    public int lastProgress;
    public OkHttpClient httpClient;
    /**
     * Kept so that onStopped can cancel the request in flight.
     */
    public Call call;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // decoded once at construction, the value is not used
        StringDecoder.decryptString(new byte[]{}, 128);
    }

    public final void showNotification(int currentProgress,String et,boolean getNotiEnable){
        if(getNotiEnable)
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(currentProgress,et);
    }

    public void postEvent(DownloadEvent event){
        EventBus.getDefault().post(event);
    }
    /**
     * Shows the completion notification if enabled, stores fullName in preferences under et, and
     * opens the file when isAutoOpen is set.
     */
    public final void finishDownload(String fullName,String et,boolean getNotiEnable,boolean isAutoOpen){
        File f=new File(fullName);
        if(getNotiEnable)
            NotificationHelper.getInstance(getApplicationContext()).onDownloadComplete(f,et);
        PrefsUtil.putString3(StringDecoder2.decode(new byte[]{},94),et,fullName);
        if(isAutoOpen)
            FileOpener.openFile(getApplicationContext(),f);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped(){
        super.onStopped();
        Logger.log(StringDecoder2.decode(new byte[]{},128),StringDecoder2.decode(new byte[]{},206));
        if(call!=null)
            call.cancel();
    }

    /**
     * Shows the initial notification for this download, but only when notifications are enabled.
     */
    public final void recordDownload(boolean getNotiEnable,String fileName,String et,int id,int stateId,String url){
        if(getNotiEnable)
            NotificationHelper.getInstance(getApplicationContext()).showNotification(fileName,et,url,id,stateId);
    }

    /**
     * The target file is savePath plus a decoded suffix, and idCp tags every posted event. The
     * method returns as soon as the request is enqueued.
     */
    public void download(String url, String savePath, long idCp,
                         String fileName, String et, final boolean getNotiEnable,
                         final boolean isAutoOpen, int id, int stateId, final Callback callback){
        final File file = new File(savePath+StringDecoder.decryptString(new byte[]{},90));
        Logger.log(StringDecoder.decryptString(new byte[]{},147), StringDecoder2.decode(new byte[]{},21) + file.getPath());
        try {
            // An existing regular file is opened and measured. Otherwise fileLength is 0 and
            // outputFile stays null, so the response handler creates it.
            if (file.exists() && !file.isDirectory()) {
                outputFile = new RandomAccessFile(file, StringDecoder.decryptString(new byte[]{},160));
                fileLength = outputFile.length();
            } else {
                fileLength = 0;
            }
        } catch (FileNotFoundException e) {
            callback.onFailure(null, e);
        } catch (IOException e) {
            callback.onFailure(null, e);
        }
        Logger.print(StringDecoder2.decode(new byte[]{},22), StringDecoder2.decode(new byte[]{},37) + fileLength);
        httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url)
                .header(StringDecoder2.decode(new byte[]{},51), StringDecoder2.decode(new byte[]{},136) + fileLength
                        + StringDecoder.decryptString(new byte[]{},34))
                .build();
        call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure posts FAIL, then forwards the error so the work future fails.
                postEvent(new DownloadEvent(idCp,
                        DownloadEvent.FAIL, (int)idCp,e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream inputStream = null;
                try {
                    int code = response.code();
                    Logger.log(StringDecoder.decryptString(new byte[]{},80), StringDecoder.decryptString(new byte[]{},63) + code);
                    // 206 means the server honoured the resume offset; 200 sends the whole body
                    // from byte zero.
                    if (code == 206 || code == 200) {
                        byte[] buffer = new byte[2048];
                        long bLength = response.body().contentLength();
                        Logger.log(StringDecoder2.decode(new byte[]{},207), StringDecoder.decryptString(new byte[]{},255) + bLength);
                        int n = 0;
                        recordDownload(getNotiEnable,fileName,et,id,stateId,url);
                        // The last argument works out to 100 for any nonzero length and to 0 for
                        // zero. The int overload it selects does not store it.
                        postEvent(new DownloadEvent(idCp,DownloadEvent.START_DOWNLOAD,0,(int)(1.0f * bLength / bLength * 100.0f)));
                        inputStream = response.body().byteStream();
                        if (outputFile==null) {
                            outputFile = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{},192));
                        }
                        // Example: a 400-byte file and a 206 reply with a 600-byte body give
                        // downloaded 400, total 1000 and a seek to 400. On 200 the write starts at
                        // 0 over the old bytes.
                        long downloaded = code == 206 ? fileLength : 0;
                        long total = bLength + downloaded;
                        outputFile.seek(downloaded);
                        while ((n = inputStream.read(buffer)) != -1) {
                            downloaded += n;
                            outputFile.write(buffer, 0, n);
                            // Continuing the example, after another 100 bytes downloaded is 500,
                            // giving (int)(500/1000*100) = 50.
                            final int currentProgress = (int) (downloaded * 1.0f / total * 100.0f);
                            // Events and notifications fire only when the whole percent rises, so
                            // there are at most about 100 progress updates.
                            if (currentProgress > (lastProgress)) {
                                lastProgress = currentProgress;
                                final long pp = outputFile.getFilePointer();
                                Logger.log(StringDecoder2.decode(new byte[]{},12), StringDecoder.decryptString(new byte[]{},124) + currentProgress);
                                Logger.log(StringDecoder.decryptString(new byte[]{},98), StringDecoder.decryptString(new byte[]{},223) + pp);
                                    showNotification(currentProgress, url,getNotiEnable);
                                // The file-pointer argument selects the long overload, which keeps
                                // only id, state and progress.
                                postEvent(new DownloadEvent(idCp, DownloadEvent.DOWNLOAD_PROGRESS,currentProgress,pp));
                            }
                        }
                        // The url is passed where finishDownload expects et.
                        finishDownload(file.getPath(),url,getNotiEnable, isAutoOpen);
                        postEvent(new DownloadEvent(idCp, DownloadEvent.COMPLETED,file.getPath()));
                        // The worker callback sets Result.success on the future.
                        callback.onResponse(call, response);
                    } else {
                        // Any other status code posts FAIL with the response message and fails the
                        // future.
                        ResponseBody body=response.body();
                        if(body!=null)
                            Logger.log(StringDecoder.decryptString(new byte[]{},7),StringDecoder2.decode(new byte[]{},156)+body.toString());
                        IOException e=new IOException(response.message());
                        postEvent(new DownloadEvent(idCp, DownloadEvent.FAIL,(int)idCp,e.getMessage()));
                        callback.onFailure(call,e);
                    }
                } catch (IOException e) {
                    postEvent(new DownloadEvent(idCp, DownloadEvent.FAIL,(int)idCp,e.getMessage()));
                    callback.onFailure(call, e);
                } finally {
                    // Both streams are closed on every path, and errors while closing are
                    // swallowed.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (outputFile != null)
                            outputFile.close();
                    } catch (IOException e) {
                        //ignore
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The completer is finished only by the callback below. The object the lambda returns
        // serves only as the future's debug tag.
        return CallbackToFutureAdapter.getFuture(completer -> {
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    completer.setException(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    completer.set(Result.success());
                }
            };
            // Enqueue the request as usual.
            Data inputData = getInputData();
            String url = inputData.getString(StringDecoder.decryptString(new byte[]{}, 112));
            final String savePath = inputData.getString(StringDecoder.decryptString(new byte[]{}, 149));
            final boolean getNotiEnable = inputData.getBoolean(StringDecoder.decryptString(new byte[]{}, 65), false);
            final int id = inputData.getInt(StringDecoder.decryptString(new byte[]{}, 65), 1);
            final int stateId = inputData.getInt(StringDecoder2.decode(new byte[]{}, 65), 1);
            // This long, defaulting to -1, becomes idCp, the id on every event. The string et
            // passed to download comes from a different key.
            final long et = inputData.getLong(StringDecoder.decryptString(new byte[]{}, 223), -1);
            final boolean isAutoOpen = inputData.getBoolean(StringDecoder.decryptString(new byte[]{}, 99), true);
            // The work future stays pending until the enqueued call ends and reaches one of the
            // callback's two methods.
            download(url,
                    savePath, et,
                    inputData.getString(StringDecoder2.decode(new byte[]{}, 179)), inputData.getString(StringDecoder.decryptString(new byte[]{}, 123)),
                    getNotiEnable, isAutoOpen,id, stateId, callback);
            return callback;
        });
    }
}
