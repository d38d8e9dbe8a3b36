/*
 * Posts log and simulator events over HTTP and turns the server's replies into sending limits.
 * sendLog tries upload urls through the config's network client and copies backoff ratio, request
 * frequency, event interval and blocklist names from the last parsed reply into the caller's
 * SendState. sendSimulatorEvent builds its own headers and goes through request and doRequest,
 * which open an HttpURLConnection, send the body and return either text or raw bytes. Static
 * helpers build query strings and common parameters, and record server time in a shared static
 * field.
 */
package app.device;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.HttpStatusException;

public final class LogSender {
	public final AppConfig config;
	public final RequestEncoder encoder;
	/**
	 * Prefix for the simulator path posted by sendSimulatorEvent; it is a mutable field, so it can
	 * be replaced before sending.
	 */
	public String baseUrl = "https://log-service.example";

	public LogSender(AppConfig appConfig) {
		this.config = appConfig;
		this.encoder = new RequestEncoder(appConfig);
	}

	// Tries each url in turn, then applies the backoff and blocklist settings from the last response.
	public final int sendLog(String[] urls, byte[] data, SendState state) {
		HashMap<String, String> headers = buildHeaders();
		JSONObject resp = null;
		// 102 stays the result when no url returns a reply with the expected magic_tag; an empty
		// reply or a non-HTTP exception leaves the status set by the previous url.
		int status = 102;
		for (String url : urls) {
			try {
				String respText = config.getNetworkClient().post(url, data, headers);
				if (!TextUtils.isEmpty(respText)) {
					resp = new JSONObject(respText);
					syncServerTime(resp);
					if ("ss_app_log".equals(resp.optString("magic_tag"))) {
						if ("success".equals(resp.optString("message"))) {
							status = 200;
							break;
						}
						// A tagged reply whose message is not success gives 101 and the loop moves
						// on; only success stops it with 200.
						status = 101;
					} else {
						status = 102;
					}
				}
			} catch (Exception e) {
				if (e instanceof HttpStatusException) {
					status = ((HttpStatusException) e).statusCode;
					// A 5xx status stops trying further urls, while other HTTP codes move on to
					// the next url and are returned unless a later url sets another status.
					if (isServerError(status)) {
						break;
					}
				} else {
					ErrorReporter.error("U SHALL NOT PASS!", e);
				}
			}
		}
		// resp holds the last reply that parsed as JSON, even if a later url failed, so its
		// settings are applied whatever status is returned.
		if (resp != null) {
			int ratio = resp.optInt("backoff_ratio", 0);
			state.backoffRatio = ratio;
			// A ratio outside 0..10000 is treated as 0, meaning no backoff.
			if (ratio < 0 || ratio > 10000) {
				state.backoffRatio = 0;
			}
			int defaultFrequency;
			if (state.backoffRatio > 0) {
				defaultFrequency = 1;
			} else {
				defaultFrequency = 27;
			}
			int frequency = resp.optInt("max_request_frequency", defaultFrequency);
			state.maxRequestFrequency = frequency;
			// Example: backoff_ratio 500 with no max_request_frequency gives 1; a reply of 40 is
			// outside 1..27 and is replaced by the default.
			if (frequency < 1 || frequency > 27) {
				state.maxRequestFrequency = defaultFrequency;
			}
			int currentRatio = state.backoffRatio;
			// A window opens only when backoff starts and none is open, so repeated backoff
			// replies keep the first start time and count; a ratio of 0 clears the window.
			if (currentRatio > 0 && state.backoffWindowStartTime == 0L) {
				state.backoffWindowStartTime = System.currentTimeMillis();
				state.backoffWindowSendCount = 1;
			} else if (currentRatio == 0) {
				state.backoffWindowStartTime = 0L;
				state.backoffWindowSendCount = 0;
			}
			// The reply gives seconds and the state keeps milliseconds, so 30 becomes 30000; a
			// missing value gives 0.
			state.eventIntervalFromLogResp = resp.optLong("batch_event_interval", 0L) * 1000L;
			ErrorReporter.log("updateLogRespConfig mBackoffRatio: " + state.backoffRatio
					+ ", mMaxRequestFrequency: " + state.maxRequestFrequency
					+ ", mBackoffWindowStartTime: " + state.backoffWindowStartTime
					+ ", mBackoffWindowSendCount: " + state.backoffWindowSendCount
					+ ", mEventIntervalFromLogResp: " + state.eventIntervalFromLogResp);
			JSONObject blocklist = resp.optJSONObject("blocklist");
			if (blocklist != null) {
				JSONArray v1Array = blocklist.optJSONArray("v1");
				int v1Length;
				if (v1Array != null) {
					v1Length = v1Array.length();
				} else {
					v1Length = 0;
				}
				HashSet<String> v1Names = new HashSet<>(v1Length);
				for (int index = 0; index < v1Length; index++) {
					// optString with a null fallback yields null for missing entries, and the
					// isEmpty check drops those and empty names.
					String name = v1Array.optString(index, null);
					if (!TextUtils.isEmpty(name)) {
						v1Names.add(name);
					}
				}
				JSONArray v3Array = blocklist.optJSONArray("v3");
				int v3Length;
				if (v3Array != null) {
					v3Length = v3Array.length();
				} else {
					v3Length = 0;
				}
				HashSet<String> v3Names = new HashSet<>(v3Length);
				for (int index = 0; index < v3Length; index++) {
					String name = v3Array.optString(index, null);
					if (!TextUtils.isEmpty(name)) {
						v3Names.add(name);
					}
				}
				// Names are added to the existing sets, so entries from earlier replies stay and
				// an empty or missing list removes nothing.
				state.blocklistV1.addAll(v1Names);
				state.blocklistV3.addAll(v3Names);
			}
		}
		return status;
	}

	public static String filterQueryParams(String urlStr,String[] paramArray){
		if (TextUtils.isEmpty(urlStr)){
			return urlStr;
		}else {
			Uri uri = Uri.parse(urlStr);
			HashMap<String,String> params = new HashMap<>(paramArray.length);
			for (String param:paramArray){
				String value = uri.getQueryParameter(param);
				if (!TextUtils.isEmpty(value)){
					params.put(param,value);
				}
			}
			Uri.Builder builder = uri.buildUpon();
			builder.clearQuery();
			for (String param:params.keySet()){
				builder.appendQueryParameter(param,(String)params.get(param));
			}
			return builder.build().toString();
		}
	}

	/**
	 * Wraps the event with the config header under event_v3 and posts it encoded, with the domain
	 * sent as the Cookie header. Any failure in the request or in reading data.keep returns false;
	 * when keep is false the simulator state for that domain is switched off, and the method still
	 * returns true.
	 */
	public final boolean sendSimulatorEvent(JSONObject event, String domain) {
		JSONObject eventData = new JSONObject();
		try {
			eventData.put("header",config.getHeader());
			JSONArray eventArray = new JSONArray();
			if (event != null) {
				eventArray.put(event);
			}
			eventData.put("event_v3",eventArray);
		}catch (JSONException ignored){}

		HashMap<String,String> headers = buildHeaders();
		headers.put("Cookie",domain);
		String resp;
		boolean keep;
		try {
			resp = request(HTTP_POST,baseUrl + "/simulator/mobile/log",headers,this.encoder.encode(eventData.toString()));
			keep = new JSONObject(resp).getJSONObject("data").getBoolean("keep");
		}catch (Exception e){
			return false;
		}
		if (!keep){
			this.config.updateSimulatorState(false,domain);
		}
		return true;
	}

	/**
	 * Content-Type depends on config.encrypt; callers may add further headers to the returned map.
	 */
	public final HashMap<String,String> buildHeaders(){
		HashMap<String, String> headers = new HashMap<>(2);
		headers.put("Content-Type", config.encrypt ? "application/octet-stream;tt-data=a" : "application/json; charset=utf-8");
		return headers;
	}

	public final String request(int httpMethod,String url,HashMap<String,String> headers,byte[] data) throws HttpStatusException{
		return doRequest(httpMethod,url,headers,data,0).body;
	}

	/**
	 * responseMode 0 fills body with text and any other value fills rawBytes. Non-200 codes are
	 * thrown as HttpStatusException, while every other failure is only logged and yields a
	 * Response2 whose fields stay null.
	 */
	public final Response2 doRequest(int httpMethod,String url,HashMap headers,byte[] data,int responseMode) throws HttpStatusException{
		ErrorReporter.log("Start request http url: " + url);
		if (ErrorReporter.debugEnabled){
			if (headers != null){
				for (Object entry:headers.entrySet()){
					Map.Entry mapEntry = (Map.Entry)entry;
					if (!TextUtils.isEmpty((CharSequence) mapEntry.getKey()) && !TextUtils.isEmpty((CharSequence) mapEntry.getValue())){
						ErrorReporter.log("http headers key:" + ((String) mapEntry.getKey()) + " value:" + ((String) mapEntry.getValue()));
					}
				}
			}
			if (data != null){
				ErrorReporter.log("http data length:" + data.length);
			}
		}

		Response2 responseData = new Response2();
		HttpURLConnection connection = null;
		DataOutputStream dataOutputStream = null;
		InputStream inputStream = null;
		ByteArrayOutputStream rawBuffer = null;
		BufferedReader bufferedReader = null;
		try {
			int responseCode;
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (httpMethod == HTTP_GET) {
				connection.setDoOutput(false);
			} else if (httpMethod == HTTP_POST) {
				connection.setDoOutput(true);
			} else {
				ErrorReporter.error("U SHALL NOT PASS!",null);
			}
			// httpMethod is an index into HTTP_METHODS, 0 for GET and 1 for POST.
			connection.setRequestMethod(HTTP_METHODS[httpMethod]);
			if (headers != null){
				if (!headers.isEmpty()) {
					Set<Map.Entry<String, String>> set = headers.entrySet();
					Iterator<Map.Entry<String,String>> iterator = set.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String,String> entry = iterator.next();
						// Headers with an empty key or value are logged and skipped rather than
						// sent.
						if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
							ErrorReporter.error("U SHALL NOT PASS!",null);
						} else {
							connection.addRequestProperty(entry.getKey(), entry.getValue());
						}
					}
				}
			}
			// Because this header is set explicitly and replaces any caller value, the body is
			// unzipped below whenever Content-Encoding says gzip.
			connection.setRequestProperty("Accept-Encoding", "gzip");
			// Nothing is written for a null or empty body.
			if (data != null && data.length > 0) {
				dataOutputStream = new DataOutputStream(connection.getOutputStream());
				dataOutputStream.write(data);
				dataOutputStream.flush();
			}
			responseCode = connection.getResponseCode();
			ErrorReporter.log("http response message:" + responseCode + " " + connection.getResponseMessage());
			if (responseCode == HttpURLConnection.HTTP_OK) {
				if (responseMode == RESPONSE_MODE_TEXT) {
					// Bodies of 10240 bytes or more are not read and body stays null; an unknown
					// length of -1 passes this check.
					if (connection.getContentLength() < 10 * 1024) {
						inputStream = connection.getInputStream();
						if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
							bufferedReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(inputStream)));
						} else {
							bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
						}
						StringBuilder responseString = new StringBuilder(inputStream.available());
						String line;
						while (true) {
							line = bufferedReader.readLine();
							if (line == null) {
								break;
							}
							// Each line, including the last, ends with a newline.
							responseString.append(line).append("\n");
						}
						responseData.body = responseString.toString();
						// If the text is not JSON the parse throws and body keeps the raw text;
						// otherwise the Set-Cookie header is added as a field, and Android's
						// JSONObject.put drops the key when the header is absent.
						JSONObject responseJson = new JSONObject(responseData.body);
						responseJson.put("Set-Cookie", connection.getHeaderField("Set-Cookie"));
						responseData.body = responseJson.toString();
					} else {
						ErrorReporter.error("U SHALL NOT PASS!",null);
					}
				} else {
					inputStream = connection.getInputStream();
					if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
						inputStream = new GZIPInputStream(inputStream);
					}
					rawBuffer = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					while(true){
						int readLen = inputStream.read(buffer);
						if (readLen == -1) {
							break;
						}
						rawBuffer.write(buffer, 0, readLen);
					}
					responseData.rawBytes = rawBuffer.toByteArray();
				}
			} else {
				throw new HttpStatusException(responseCode, connection.getResponseMessage());
			}
		}catch (Throwable e){
			ErrorReporter.error("U SHALL NOT PASS!", e);
			if (e instanceof HttpStatusException){
				throw ((HttpStatusException)e);
			}
		}finally {
			IdUtils.closeQuietly(dataOutputStream);
			IdUtils.closeQuietly(bufferedReader);
			IdUtils.closeQuietly(inputStream);
			IdUtils.closeQuietly(rawBuffer);
		}
		ErrorReporter.log("http responseBody: " + responseData.body);
		return responseData;
	}

	/**
	 * Common parameters: os_version is the SDK level as a string and sdk_version is a fixed
	 * literal.
	 */
	public static JSONObject buildCommonParams(String aid, String appVersion) throws JSONException {
		JSONObject sysInfo = new JSONObject();
		sysInfo.put("aid",aid);
		sysInfo.put("os","Android");
		sysInfo.put("os_version",String.valueOf(Build.VERSION.SDK_INT));
		sysInfo.put("sdk_version","6.8.0");
		sysInfo.put("app_version",appVersion);
		return sysInfo;
	}

	public static void appendQueryParam(StringBuilder urlBuilder, String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			int index = urlBuilder.toString().indexOf('?');
			if (index < 0) {
				urlBuilder.append('?');
			} else {
				urlBuilder.append('&');
			}
			String value2 = Uri.encode(value);
			urlBuilder.append(key);
			urlBuilder.append('=');
			urlBuilder.append(value2);
		}
	}
	// 时间校准
	public static JSONObject timeSync;
	/**
	 * Stores the server time with the local time in seconds in the shared timeSync field; a
	 * missing or non-positive server_time keeps the previous pair.
	 */
	public static void syncServerTime(JSONObject resp) {
		try {
			long servertime = resp.optLong("server_time");
			if (servertime > 0) {
				JSONObject timeSync = new JSONObject();
				timeSync.put("server_time", servertime);
				timeSync.put("local_time", System.currentTimeMillis() / 1000L);
				LogSender.timeSync = timeSync;
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * True only for status codes 500 through 599.
	 */
	public static boolean isServerError(int status) {
		return status >= 500 && status < 600;
	}

	public static final String[] HTTP_METHODS = {"GET","POST"};
	private static final int HTTP_GET = 0;
	private static final int HTTP_POST = 1;

	private static final int RESPONSE_MODE_TEXT = 0;

	/**
	 * Holds body for text mode and rawBytes for the raw mode; either may be null after a swallowed
	 * failure.
	 */
	public static final class Response2{
		public String body;
		public byte[] rawBytes;
	}
}
