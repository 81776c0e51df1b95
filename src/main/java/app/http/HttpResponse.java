package app.http;

/** An HTTP answer: its status code (-1 when no answer came) and its body as text. */
public class HttpResponse {
    /**
     * -1 when no answer came. Bodies from HttpFacade are never null, only empty.
     */
    private final int code;
    private final String bodyText;

    public HttpResponse(int code, String bodyText) {
        this.code = code;
        this.bodyText = bodyText;
    }

    public int getCode() {
        return code;
    }

    public String getBodyText() {
        return bodyText;
    }
}
