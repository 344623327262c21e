/*
 * Asks a remote service for download info about a URL and wraps the outcome in a ResultResponse.
 * fetchDownloadInfo builds a GET URL from the base, the path and the request's query parameters,
 * then sends it through the inherited connection helper. On HTTP 200 it maps the body JSON into a
 * DownloadResponse. No exception leaves the method; each failure becomes a process status code on
 * the result.
 */
package ultron.vidmte.tubemate.api;

import android.content.Context;

import com.brivotra.mysdk.restful.ConnectionDefinition.HttpCode;
import com.brivotra.mysdk.restful.ConnectionDefinition.ProcessErrorCode;
import com.brivotra.mysdk.restful.data.BaseData;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.restful.model.ResultResponse;
import com.brivotra.mysdk.tracking.Logging;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import ultron.vidmte.tubemate.model.DownloadResponse;
import ultron.vidmte.tubemate.model.UrlRequest;

public class DownloadInfoApi extends BaseData {
    /**
     * Public and non-final, so the base address can be reassigned before calls.
     */
    public static String API_BASE_URL = "https://download-info.example";
    public static final String TAG = DownloadInfoApi.class.getSimpleName();

    public DownloadInfoApi(Context context) {
        super(context);
    }

    public final ResultResponse<DownloadResponse> fetchDownloadInfo(UrlRequest request) {
        ResultResponse<DownloadResponse> result = new ResultResponse<>();
        try {
            URL url = new URL(API_BASE_URL + "/api/info" + request.toGetParams());
            Logging.writeLog(TAG, url.toString());
            // The connection response is stored even when the status is not 200, so callers can
            // read the status code themselves.
            ConnectionResponse connectionResponse = this.mConnectionHelper.get(url, HttpCode.C200.getValue());
            result.setConnectionResponse(connectionResponse);
            Logging.writeLog(TAG, String.valueOf(connectionResponse.getStatusCode()));
            if (connectionResponse.getStatusCode() == HttpCode.C200.getValue()) {
                DownloadResponse downloadResponse = this.mJsonHelper.mapJsonToObject(connectionResponse.getContentSuccess(), DownloadResponse.class);
                Logging.writeLog("DownloadData", connectionResponse.getContentSuccess());
                result.setContentObject(downloadResponse);
                Logging.writeLog("DownloadData", String.valueOf(downloadResponse.getInfo()));
            }
        } catch (MalformedURLException e) {
            result.setProcessStatusCode(ProcessErrorCode.INVALID_URL_REQUEST.getValue());
            e.printStackTrace();
        } catch (IOException e) {
            // An IOException is recorded as a parse failure, and its stack trace is not printed.
            result.setProcessStatusCode(ProcessErrorCode.PARSE_TO_OBJECT_FAIL.getValue());
        } catch (Exception e) {
            result.setProcessStatusCode(ProcessErrorCode.UNKNOWN_ERROR.getValue());
            e.printStackTrace();
        }
        return result;
    }
}
