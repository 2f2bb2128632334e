/*
 * Stand-in for the Facebook SDK (see com.facebook.Session): the requests dialog. Send completes
 * with a new request id and the recipients from the "to" parameter as to[0], to[1]...; cancel
 * completes with no values.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends AlertDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private WebDialog(Context context, final Bundle parameters, final OnCompleteListener listener) {
        super(context);
        setTitle(parameters.getString("title"));
        setMessage(parameters.getString("message"));
        // Two buttons stand in for the SDK's web page, and the request id is the current time
        // rather than one the server issues.
        setButton(BUTTON_POSITIVE, "Send", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle values = new Bundle();
                values.putString("request", Long.toString(System.currentTimeMillis()));
                String to = parameters.getString("to");
                String[] recipients = (to == null) ? new String[0] : to.split(",");
                for (int i = 0; i < recipients.length; i++) {
                    values.putString("to[" + i + "]", recipients[i]);
                }
                listener.onComplete(values, null);
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The SDK reports a cancel with FacebookOperationCanceledException; this gives a
                // plain FacebookException.
                listener.onComplete(null, new FacebookException("canceled"));
            }
        });
    }

    public static class RequestsDialogBuilder {
        private final Context m_context;
        private final Bundle m_parameters;
        private OnCompleteListener m_listener;

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            m_context = context;
            m_parameters = parameters;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            m_listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(m_context, m_parameters, m_listener);
        }
    }
}
