/*
 * A stateless Retrofit converter factory that handles only String bodies. Responses are read whole
 * as text, and request strings are sent as UTF-8 plain text.
 */
package basic.common.util.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 描    述：以纯文本收发接口数据
 */
public class StringConverterFactory extends Converter.Factory {
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for any other type lets Retrofit ask the next registered factory.
        return String.class.equals(type) ? (Converter<ResponseBody, String>) ResponseBody::string : null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The request converter applies the same String-only rule, so non-String parameters fall
        // through to other factories.
        return String.class.equals(type) ? (Converter<String, RequestBody>) value -> RequestBody.create(TEXT, value) : null;
    }
}
