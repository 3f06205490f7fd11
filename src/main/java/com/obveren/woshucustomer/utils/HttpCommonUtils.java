/*
 * Sends requests to the server under BASE_URL and turns each reply into a call on
 * HttpDoneListener. httpPost and httpPut run through the shared AsyncHttpClient. They build their
 * body from the parameter object's getters, as form fields or a MessagePack map, and read the
 * reply's flag, msg and data through getBaseData. uploadAvatar and httpPostForAudio instead block
 * on a fresh DefaultHttpClient with a multipart body and parse the JSON themselves. In every path
 * flag 0 means success carrying data, and flag 1 means failure carrying msg.
 */
package com.obveren.woshucustomer.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obveren.woshucustomer.javabean.BaseEntity;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;

/**
 * 基于AsyncHttpClient来进行网络交互，该工具类也就只是起到了简化数据请求的作用
 */
public class HttpCommonUtils{
    public static final String BASE_URL = "http://server.example/api/";
    /**
     * One client serves every httpPost and httpPut, so the timeouts set in the static block below
     * apply to all of them. Both values are in milliseconds.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();                    // AsyncHttp请求客户类
    static {
        httpClient.setTimeout(10000);
        httpClient.setConnectTimeout(15000);
    }
    private static Context mContext ;

    /**
     * NETWORK_FAILED and FAILED hold the same text. DATA_FAILED is used only when httpPut cannot
     * find a BaseEntity getter.
     */
    private static final String NETWORK_FAILED = "啊哦，网络好像不给力\n\t请稍后再试~";
    private static final String FAILED = "啊哦，网络好像不给力\n\t请稍后再试~";
    private static final String DATA_FAILED = "数据获取异常啦!";

    /**
     * POST请求统一处理。参数对象的各字段通过getter取值后作为表单参数提交，后台返回的json数据解析为BaseEntity后再回调

     * @param _object
     *            要传递的参数对象
     * @param _action
     *            请求描述，用于日志输出
     * @param listener
     *            请求回调监听。在请求的过程中会返回请求成功以及请求失败两种情况
     */
    @SuppressWarnings({"rawtypes",})
    public static void httpPost(Context _context, String _subUrl, Object _object, final String _action, final HttpDoneListener listener) {
        // Only the application context is stored in the static field, so it does not keep the
        // calling Activity alive.
        mContext = _context.getApplicationContext();
        // Flag, data and message are read through getters looked up by reflection on BaseEntity,
        // which is why onSuccess catches the three reflection exceptions.
        final Class entityClass = BaseEntity.class;
        final String requestUrl = BASE_URL + _subUrl;
        // Only fields declared on the object's own class that have a matching public getter become
        // form fields; see getParams.
        RequestParams params = getParams(_object);
        httpClient.post(_context, requestUrl, params,new TextHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // Transport errors and non-success HTTP statuses always report code -1, with the
                // throwable's message prefixed by _action.
                listener.requestFailed(-1,_action + "："+throwable.getMessage(),_action);
                LoggerUtils.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            LoggerUtils.e(_action + "返回字符串为:" + responseString);
                            LoggerUtils.json(responseString);
                            // getBaseData returns null when the body is not a JSON object, such as
                            // an HTML error page; that case is reported as -9 with FAILED.
                            BaseEntity result = getBaseData(responseString);
                            if (result != null) {
                                Method flagMethod = entityClass.getMethod("getFlag");
                                int code = (Integer) flagMethod.invoke(result);
                                // Flag 0 passes the raw data string to requestSuccess, and flag 1
                                // reports -9 with the server's msg. Any other flag reaches neither
                                // callback.
                                if (code == 0) {
                                    Method dataMethod = entityClass.getMethod("getData");
                                    String data = (String)dataMethod.invoke(result);
                                    listener.requestSuccess(data, _action);
                                } else if (code == 1) {
                                    Method messageMethod = entityClass.getMethod("getMessage");
                                    String message = (String)messageMethod.invoke(result);
                                    listener.requestFailed(-9,message,_action);
                                }
                            } else {
                                listener.requestFailed(-9, FAILED, _action);
                            }
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            listener.requestFailed(-9, FAILED, _action);
                            LoggerUtils.e("NO Such Method Exception");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            listener.requestFailed(-9, FAILED, _action);
                            LoggerUtils.e("Illegal Access Exception");
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                            listener.requestFailed(-9, FAILED, _action);
                            LoggerUtils.e("Invocation Target Exception");
                        }

            }
        });
    }

    /**
     * 上传头像，采用增加了Multipart的HttpEntity来构建post请求。采用了multipart模式的httpent，
     * 最后构造httppost回服务器发送消息
     *
     * @param token
     *            校验字段
     * @param imagePath
     *            需要上传的图片路径，包括文件全名
     * @param url
     *            上传的服务器路径
     * @param listener
     *            上传成功后的监听回调
     */
    public static void uploadAvatar(String token, String imagePath, String url, HttpDoneListener listener) {
        String result = null;
        // A new client is made for each call and shut down in finally, so no connection outlives
        // this method. execute blocks the calling thread until the reply arrives.
        HttpClient httpClient = new DefaultHttpClient();                           // 客户类

        MultipartEntity multipartEntity = new MultipartEntity();                   // 采用multipart模式的httpent

        try {
            // The token is encoded explicitly as UTF-8 rather than in the platform's default
            // charset.
            StringBody mToken = new StringBody(token, Charset.forName("UTF-8"));  // 以UTF-8编码
            multipartEntity.addPart("_t", mToken);

            FileBody file = new FileBody(new File(imagePath));                       // 文件
            multipartEntity.addPart("image", file);

            HttpPost httpPost = new HttpPost(url);                                 // 构造httppost回服务器发送消息
            httpPost.setEntity(multipartEntity);

            HttpResponse response = httpClient.execute(httpPost);                 // 执行请求
            HttpEntity httpEntity = response.getEntity();                   // 获得返回实体
            // The whole reply is read as UTF-8 text before finally shuts the client down.
            result = EntityUtils.toString(httpEntity, "UTF-8");  // 将返回实体转化为UTF-8字符串
            LoggerUtils.e("上传头像时返回的字符串："+result);
            LoggerUtils.json(result);
        } catch (IOException e) {
            e.printStackTrace();
            listener.requestFailed(1,"数据异常","头像");
            return;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        JSONObject jsonObject;
        // The reply must be a JSON object. A parse failure reports the same generic failure as a
        // network error.
        try {
            jsonObject = new JSONObject(result);
            if(jsonObject == null) return;
        } catch (JSONException e) {
            e.printStackTrace();
            listener.requestFailed(1, "数据异常","头像");
            return;
        }
        // optInt yields 0 when flag is missing or not numeric, so only an explicit 1 fails. For
        // example, {"data":"u.png"} calls requestSuccess("u.png", "头像").
        int flag = jsonObject.optInt("flag");
        if(flag ==1){
            listener.requestFailed(1,jsonObject.optString("msg"),"头像");
            return;
        }
        String resultValue = jsonObject.optString("data");
        listener.requestSuccess(resultValue,"头像");

    }

    /**
     * 上传录音文件，采用增加了Multipart的HttpEntity来构建post请求。采用了multipart模式的httpent，
     * 最后构造httppost回服务器发送消息
     *
     * @param token
     *            校验字段
     * @param audioPath
     *            录音文件的本地路径
     * @param url
     *            上传的服务器路径
     * @param listener
     *            上传成功后的监听回调
     */
    public static void httpPostForAudio(String token, String audioPath, String url, HttpDoneListener listener) {
        // Unlike uploadAvatar, url here is a path appended to BASE_URL rather than a full address.
        String requestUrl = BASE_URL + url;
        String result = null;
        HttpClient httpClient = new DefaultHttpClient();
        MultipartEntity multipartEntity = new MultipartEntity();

        try {
            StringBody mToken = new StringBody(token, Charset.forName("UTF-8"));
            multipartEntity.addPart("_t", mToken);


            // The file part is always labelled audio/mpeg, whatever the recorded file's real
            // format.
            FileBody file = new FileBody(new File(audioPath),"audio/mpeg");
            // The audio reply follows the same rules as the avatar reply: an IOException or
            // non-JSON reply gives code 1, flag 1 fails with msg, and anything else succeeds with
            // data.
            multipartEntity.addPart("audio", file);

            HttpPost httpPost = new HttpPost(requestUrl);
            httpPost.setEntity(multipartEntity);

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity httpEntity = response.getEntity();
            result = EntityUtils.toString(httpEntity, "UTF-8");
            LoggerUtils.e("上传语音时返回的字符串："+result);
            LoggerUtils.json(result);
        } catch (IOException e) {
            e.printStackTrace();
            listener.requestFailed(1,"数据异常","上传语音");
            return;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            if(jsonObject == null) return;
        } catch (JSONException e) {
            e.printStackTrace();
            listener.requestFailed(1, "数据异常","上传语音");
            return;
        }
        int flag = jsonObject.optInt("flag");
        if(flag ==1){
            listener.requestFailed(1,jsonObject.optString("msg"),"上传语音");
            return;
        }
        String resultValue = jsonObject.optString("data");
        listener.requestSuccess(resultValue,"上传语音");

    }

    /**
     * 采用msgPack进行的PUT请求
     *
     * @param _obj
     *            要传递的参数对象，各字段通过getter取值后打包
     * @param _action
     *            请求描写，用以日志的输出
     * @param listener
     *            请求监听回调
     */
    public static void httpPut(Context context, String subUrl, Object _obj, final String _action, final HttpDoneListener listener) {
        final Class entityClass = BaseEntity.class;
        try {
            final String requestUrl = BASE_URL + subUrl;
            // The body is a MessagePack map built from the object's getter values, sent with the
            // application/x-msgpack content type.
            ByteArrayEntity arrayEntity = getMessagePackParams(_obj);
            httpClient.put(context, requestUrl, arrayEntity, "application/x-msgpack",
                    new AsyncHttpResponseHandler(){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                LoggerUtils.e(_action + "返回的二进制数据为:" + responseBody.toString());
                                // The MessagePack reply is decoded to a value, and that value's
                                // string form is then parsed as JSON by getBaseData. If the string
                                // is not a JSON object, the result is null and reports -1.
                                String resultValue = new MessagePack().read(responseBody).toString();
                                LoggerUtils.out(responseBody.toString());
                                LoggerUtils.json(resultValue);
                                BaseEntity result = getBaseData(resultValue);
                                if (result != null) {
                                    Method flagMethod = entityClass.getMethod("getFlag");
                                    int code = (Integer)flagMethod.invoke(result);
                                    // Codes differ from httpPost: flag 1 reports -2, an unparsable
                                    // reply -1, and reflection or decoding errors -9. Any other
                                    // flag calls nothing.
                                    if (code == 0) {
                                        Method dataMethod = entityClass.getMethod("getData");
                                        String data = (String)dataMethod.invoke(result);
                                        listener.requestSuccess(data, _action);
                                    } else if (code == 1) {
                                        Method messageMethod = entityClass.getMethod("getMessage");
                                        String msg = (String)messageMethod.invoke(result);
                                        listener.requestFailed(-2, msg, _action);
                                    }
                                } else {
                                    listener.requestFailed(-1, FAILED, _action);
                                }
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                listener.requestFailed(-9, DATA_FAILED, _action);
                                LoggerUtils.e("NO Such Method Exception");
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                                listener.requestFailed(-9, FAILED, _action);
                                LoggerUtils.e("Illegal Access Exception");
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                listener.requestFailed(-9, FAILED, _action);
                                LoggerUtils.e("Invocation Target Exception");
                            } catch (IOException e) {
                                e.fillInStackTrace();
                                listener.requestFailed(-9, FAILED, _action);
                                LoggerUtils.e("IOException");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            error.printStackTrace();
                            // Both branches report the same -1 to the listener. Only an HTTP
                            // status failure also logs the status code.
                            if (error instanceof HttpResponseException) {
                                HttpResponseException ex = (HttpResponseException)error;
                                int status = ex.getStatusCode();
                                listener.requestFailed(-1, NETWORK_FAILED, _action);
                                LoggerUtils.e("-1,服务器连接失败（" + status + "）" + _action);
                            } else {
                                listener.requestFailed(-1, NETWORK_FAILED, _action);
                            }
                        }
                    });
        } catch (Exception e) {
            // Anything thrown while building the body or starting the request is only printed, so
            // the listener is never called in that case.
            e.printStackTrace();
        }
    }

    /**
     * 将后台返回的JSON字符串转化为基础实体类
     *
     * @param jsonString
     *            后台返回的JSON字符串
     * @return 基础实体类，解析失败时为null
     */
    private static BaseEntity getBaseData(String jsonString) {
        // Missing keys give flag 0 and empty msg and data, since optInt and optString fall back to
        // those defaults. A body that is not a JSON object yields null instead.
        BaseEntity entity = new BaseEntity();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            entity.setFlag(jsonObject.optInt("flag"));
            entity.setMessage(jsonObject.optString("msg"));
            entity.setData(jsonObject.optString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            LoggerUtils.out("返回的错误数据：" + jsonString);
            entity = null;
        }
        return entity;
    }

    private static ByteArrayEntity getMessagePackParams(Object _obj){
        // HashMap iteration decides the packed key order, so the keys arrive in no fixed order.
        Map<String, String> params = new HashMap<String, String>();
        // getDeclaredFields skips inherited fields. Each field also needs a public getter named
        // get plus the capitalised field name, e.g. userId -> getUserId; without one, the
        // NoSuchMethodException is swallowed and the field is dropped.
        Field[] fields = _obj.getClass().getDeclaredFields();
        for (Field f : fields) {
            try {
                String name = f.getName();
                Method m = _obj.getClass().getMethod("get" + name.substring(0, 1).toUpperCase() + name.substring(1));
                String value = "";
                try {
                    // A non-String getter makes the cast throw ClassCastException. The getter then
                    // runs a second time and its value is stringified, e.g. int 3 becomes "3", so
                    // a getter with side effects runs twice.
                    value = (String) m.invoke(_obj);
                } catch (ClassCastException ignore) {
                    value = String.valueOf(m.invoke(_obj));
                }
                params.put(name, value);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        MessagePack msgPack = new MessagePack();
        byte[] outbytes = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Packer packer = msgPack.createPacker(out);
        try {
            // Writing a Map packs it as a MessagePack map from field names to string values, which
            // is what httpPut sends.
            packer.write(params);
            outbytes = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ByteArrayEntity(outbytes);
    }

    /**
     * Uses the same field-to-getter walk as getMessagePackParams, with the same skipping and
     * stringifying rules. Here the values become form parameters for httpPost.
     */
    private static RequestParams getParams(Object _obj) {
        RequestParams params = new RequestParams();
        Field[] fields = _obj.getClass().getDeclaredFields();
        for (Field f : fields) {
            try {
                String name = f.getName();
                Method m = _obj.getClass().getMethod("get" + name.substring(0, 1).toUpperCase() + name.substring(1));
                String value = "";
                try {
                    value = (String) m.invoke(_obj);
                } catch (ClassCastException ignore) {
                    value = String.valueOf(m.invoke(_obj));
                }
                params.put(name, value);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        return params;
    }
    /**
     * 将token进行了url转换，采用utf-8
     *
     * @param token
     *            未进行url转换的token
     * @return 已进行url转换的token
     */
    public static String urlencode(String token) {
        // Returns null if the charset is unsupported. Encoding follows URLEncoder's form rules,
        // e.g. "a b/c" becomes "a+b%2Fc".
        String _t = null;
        try {
            _t = URLEncoder.encode(token, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return _t;
    }

}
