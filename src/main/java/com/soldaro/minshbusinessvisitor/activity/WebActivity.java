/*
 * Shows a picture from the URL given in the "playUrl" extra by building a full-screen HTML page
 * and loading it into a WebLoader-managed web view. A timer in the page script sets the image
 * source every 60 ms to the URL plus "?action=snapshot" and a "#" timestamp, so the src string
 * differs on every tick. The URL is escaped separately for the script string and for the HTML
 * attribute. onResume, onPause and onDestroy are passed on to the loader.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.webkit.WebSettings;

import cn.soldaro.soldaro_app_base.base.BaseActivity;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.webview.WebLoader;

public class WebActivity extends BaseActivity {

    private WebLoader mWebLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the page fills the whole screen without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web);

        mWebLoader = new WebLoader.Builder()
                .container(findViewById(R.id.web_container))
                .allowFileAccess(true)
                .javaScriptEnabled(true)
                .cacheMode(WebSettings.LOAD_NO_CACHE)
                .build();
        // If the extra is missing this is null, and String.valueOf in both escapers then writes
        // the text "null" into the page.
        String playUrl = getIntent().getStringExtra("playUrl");
        String data = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <title>Document</title>\n" +
                "    <style>\n" +
                "    *{\n" +
                "        margin:0;\n" +
                "        padding:0\n" +
                "    }\n\n" +
                "    </style>\n" +
                "    <script>\n" +
                "    var changesrc = setInterval(function(){\n" +
                "      var img = document.getElementById('image');\n" +
                "      img.src= \"" + escapeJs(playUrl) + "?action=snapshot#\"+new Date().getTime();\n" +
                "    }, 60)\n" +
                "    </script>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div id=\"Layer1\" style=\"position:fixed; left:0px; top:0px; width:100%; height:100%\">\n" +
                "    <img id=\"image\" width=\"100%\" height=\"100%\" src=\"" + escapeHtmlAttribute(playUrl) + "?action=snapshot\">\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        mWebLoader.loadHtmlValue(data);
    }

    // Escapes a value for use inside a double-quoted JavaScript string
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not doubled again. "<" becomes \x3C so that "</script>" in the URL cannot end the
        // script block. For example, a"b becomes a\"b.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3C");
    }

    // Escapes a value for use inside a double-quoted HTML attribute
    private static String escapeHtmlAttribute(String value) {
        // "&" is replaced first so the ampersands in the entities added afterwards stay single.
        // For example, a"b&c becomes a&quot;b&amp;c.
        return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebLoader.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebLoader.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebLoader.onDestroy();
    }

}
