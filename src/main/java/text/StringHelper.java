package text;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Starts a StringBuilder holding one character, ready for further appends.
 */
public final class StringHelper {
    public static StringBuilder fromChar(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * The lines text takes when wrapped to width with paint, as the platform's text layout breaks
     * them.
     */
    public static List<String> splitIntoLines(String text, float width, Paint paint) {
        android.text.TextPaint textPaint = new android.text.TextPaint(paint);
        StaticLayout layout = StaticLayout.Builder
                .obtain(text, 0, text.length(), textPaint, Math.max(1, (int) width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
        List<String> lines = new ArrayList<>(layout.getLineCount());
        for (int i = 0; i < layout.getLineCount(); i++) {
            lines.add(text.substring(layout.getLineStart(i), layout.getLineEnd(i)));
        }
        return lines;
    }

    /**
     * The web urls in text, in order; matches that are not valid urls are left out.
     */
    public static List<String> findUrls(String text) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            if (URLUtil.isValidUrl(matcher.group())) {
                urls.add(matcher.group());
            }
        }
        return urls;
    }
}
