/*
 * Screen that shows a Throwable's message and stack trace. start packs the throwable into the
 * launching Intent under "args_throwable", and onCreate reads it back and writes the message (empty
 * when it has none) on a line of its own, then one line per stack frame, into txt_exception. If the
 * extra is absent, the text view is left as the layout defines it.
 */
package cn.soldaro.soldaro_app_base.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.R;

public class CrashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mab_activity_crash);
        Intent intent = getIntent();
        // The key must match the one used in start; a Throwable is Serializable, which is how it
        // travels inside the Intent.
        Throwable throwable = (Throwable) intent.getSerializableExtra("args_throwable");

        if (throwable != null) {
            TextView txt_exception = findViewById(R.id.txt_exception);
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append(throwable.getMessage() == null ? "" : throwable.getMessage()).append("\n");
            if (stackTrace != null) {
                // Each frame becomes class, file, line and method, separated by five spaces and
                // ended with "--\n", e.g. "a.B     B.java     42     run     --".
                for (StackTraceElement element : stackTrace) {
                    builder.append(element.getClassName());
                    builder.append("     ");
                    builder.append(element.getFileName());
                    builder.append("     ");
                    builder.append(element.getLineNumber());
                    builder.append("     ");
                    builder.append(element.getMethodName());
                    builder.append("     ");
                    builder.append("--\n");
                }
            }
            txt_exception.setText(builder.toString());
        }

    }

    public static void start(Context context, Throwable e) {
        Intent intent = new Intent(context, CrashActivity.class);
        intent.putExtra("args_throwable", e);
        // NEW_TASK lets this be launched from a non-Activity context such as the Application,
        // which Android requires for such launches.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
