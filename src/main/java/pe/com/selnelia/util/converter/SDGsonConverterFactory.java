/*
 * Plugs into Retrofit as a Converter.Factory. Each call to responseBodyConverter or
 * requestBodyConverter looks up a Gson TypeAdapter for the declared type once and wraps it in a
 * small converter that is then used for every body of that type. All converters share the one
 * lenient Gson built by create(). Request values go through a JsonWriter into an okio Buffer and
 * leave as a UTF-8 JSON body. Replies stream through a JsonReader, except String replies, which
 * are read whole and unquoted only when they form a JSON string literal.
 */
package pe.com.selnelia.util.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter of the library. Request bodies are written as JSON with Gson; replies are
 * read as (lenient) JSON, except replies declared as String, which accept the body as the server
 * sends it: plain text is returned as is and a JSON string literal is returned unquoted.
 */
public final class SDGsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;

    private SDGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static SDGsonConverterFactory create() {
        return new SDGsonConverterFactory(new GsonBuilder().setLenient().create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only an exact class match takes this branch, so a plain-text body such as OK does not
        // fail JSON parsing; every other type, CharSequence included, goes through Gson.
        if (type == String.class) {
            return new StringResponseConverter(gson);
        }
        // The adapter is resolved here, when the converter is created, and not again for each
        // response.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Same lookup as for replies, with no String special case: a String request body is
        // written as a quoted JSON string.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestConverter<>(gson, adapter);
    }

    private static final class JsonRequestConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        JsonRequestConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // The writer encodes characters as UTF-8, matching the charset declared in MEDIA_TYPE.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the writer chain into the buffer; reading the buffer before this
            // could miss characters still held in the writers.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    private static final class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        JsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // charStream picks the charset from the response's Content-Type.
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                T result = adapter.read(jsonReader);
                // A lenient reader would accept further top-level values, so a body such as
                // {"a":1}{"b":2} is rejected here instead of losing the second value.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            } finally {
                // The body is closed on success and on any exception alike.
                value.close();
            }
        }
    }

    /**
     * Body of a reply declared as String: "OK" and "\"OK\"" both give OK; any other text (a JSON
     * object included) is returned unchanged.
     */
    private static final class StringResponseConverter implements Converter<ResponseBody, String> {
        private final Gson gson;

        StringResponseConverter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public String convert(ResponseBody value) throws IOException {
            try {
                // string() reads the whole body into memory before any check is made.
                String text = value.string();
                String trimmed = text.trim();
                // Only trimmed text that starts and ends with a quote reaches Gson. Example: the
                // body "" (two quote characters) has length 2, is parsed, and gives the empty
                // string.
                if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
                    try {
                        String unquoted = gson.fromJson(trimmed, String.class);
                        // A null result falls through to the raw text below.
                        if (unquoted != null) {
                            return unquoted;
                        }
                    } catch (RuntimeException e) {
                        // Not a valid JSON string literal: keep the text as the server sent it.
                    }
                }
                // The untrimmed text is returned, so surrounding whitespace is kept whenever no
                // unquoting happened.
                return text;
            } finally {
                value.close();
            }
        }
    }
}
